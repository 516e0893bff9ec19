/*
 * Shows a list of income charts for one statistics type, with a project and building filter above
 * it. initData injects the type from the intent, titles the screen from the matching
 * EnumStatisticsType and builds the list with its loading layout. It then attaches observers to
 * the view model's live data and asks the view model to load. Filter choices go to
 * viewModel.filterData, and each chart's "look more" opens a detail route keyed by that chart's
 * detail type.
 */
package com.velnevia.statistics.activity

import android.os.Bundle
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.taltanor.mylib.widget.filter.UokoFilterDropPopuWindow
import com.taltanor.mylib.widget.filter.UokoFilterView
import com.velnevia.frame.common.BaseActivity
import com.velnevia.frame.common.InstallViewModel
import com.velnevia.frame.dialog.UKLoadingLayout
import com.velnevia.mylib.wdiget.UKLRView
import com.velnevia.statistics.R
import com.velnevia.statistics.adapter.ChartListAdapter
import com.velnevia.statistics.bean.EnumStatisticsType
import com.velnevia.statistics.viewmodel.StatisticsIncomeViewModel
import com.velnevia.statistics.widget.ProjectBuildingAdapter

@InstallViewModel(viewModelclass = StatisticsIncomeViewModel::class)

class StatisticsIncomeActivity : BaseActivity<StatisticsIncomeViewModel>() {
    private lateinit var mAdapter: ChartListAdapter
    private lateinit var projectBuildingSelectAdapter: ProjectBuildingAdapter
    private var emptyView: UKLoadingLayout? = null
    // Filled from the "com.velnevia.statisticsListType" extra by the ARouter syringe
    @JvmField
    var statisticsType: Int = 0

    override fun LayoutId(): Int {
        return R.layout.st_activity_statistics_income
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Injection must come before the title lookup and viewModel.initData; otherwise both use
        // the default type 0.
        ARouter.getInstance().inject(this)
        var title: String? = null
        // Linear search over the enum; if no key matches, title stays null and setTitle gets null.
        for (type in EnumStatisticsType.values()) {
            if (type.key == statisticsType) {
                title = type.value
                break
            }
        }
        setTitle(title)
        findViewById<RecyclerView>(R.id.rv_statistics_income_tables).layoutManager =
            LinearLayoutManager(this)
        mAdapter = ChartListAdapter()
        findViewById<RecyclerView>(R.id.rv_statistics_income_tables).adapter = mAdapter
        // The layout is created before the observers because installLoadingLayout returns it, and
        // both the empty and error branches go through that call.
        this.emptyView = UKLoadingLayout(this).apply {
            createChildView(this@StatisticsIncomeActivity)
        }
        mAdapter.setEmptyView(emptyView!!)
        // Each success replaces the whole list rather than appending. A null or empty result also
        // switches the loading layout to its empty state.
        viewModel.liveData.onObserver(this, successed = {
            mAdapter.setNewData(it)
            mAdapter.loadMoreEnd(false)
            if (it.isNullOrEmpty()) {
                installLoadingLayout()?.loadEmpty()
            }
        }, error = { _, msg ->
            installLoadingLayout()?.loadFailed(msg) {
                viewModel.initData(statisticsType)
            }
        })
        // initListener creates projectBuildingSelectAdapter, which the building observer below
        // uses, so this call must stay ahead of that observer.
        initListener()
        viewModel.buildingLiveData.onObserver(this, successed = {
            projectBuildingSelectAdapter.setBuildingData(it)
        }, error = { _, msg ->
            projectBuildingSelectAdapter.setBuildingError(msg)
        })
        viewModel.initData(statisticsType)
    }

    override fun installLoadingLayout(): UKLoadingLayout? {
        return emptyView
    }

    override fun initListener() {
        // Taps on the visible filter row are forwarded to the filter view as a click.
        findViewById<UKLRView>(R.id.lr_statistics_income_filter).setOperatingClick {
            findViewById<UokoFilterView>(R.id.filter_statistics_income_proxy).performClick()
        }
        findViewById<UokoFilterView>(R.id.filter_statistics_income_proxy).popuCreater = {
            UokoFilterDropPopuWindow(this)
        }
        // The first lambda receives the chosen project and building ids. The second one requests
        // the project and building list, and the result comes back through buildingLiveData.
        projectBuildingSelectAdapter = ProjectBuildingAdapter({ projectId, buildId ->
            viewModel.filterData(projectId, buildId)
        }) {
            viewModel.getProjectAndBuilding()
        }
        findViewById<UokoFilterView>(R.id.filter_statistics_income_proxy).setAdapter(
            projectBuildingSelectAdapter)

        // Open the detail page of the chart whose "look more" was clicked
        mAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.lr_bar_statistics_look_more || view.id == R.id.lr_line_statistics_look_more) {
                ARouter.getInstance()
                    .build("/statistics/IncomeRentDetail")
                    .withInt(
                        "com.velnevia.statisticsDetailType",
                        mAdapter.data[position].dataDetailType.key
                    )
                    .navigation()
            }
        }
        // Swallow touches on the filter row while the filter view is disabled
        findViewById<UKLRView>(R.id.lr_statistics_income_filter)?.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // Consuming ACTION_DOWN stops the row from reacting to this gesture while the
                // filter is disabled. Other actions, and DOWN while the filter is enabled, fall
                // through with false.
                if (!findViewById<UokoFilterView>(R.id.filter_statistics_income_proxy).isEnabled) {
                    return@setOnTouchListener true
                }
            }
            false
        }
    }
}
