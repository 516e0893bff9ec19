/*
 * Shows statistics detail rows of one type in a list, with a toolbar filter that opens a
 * date-range picker. initData injects the type from the intent and sets the title from the
 * matching enum entry. It then wires the adapter with a loading view, observes the view model's
 * range and list data, and asks the view model to load that type. A picked range goes to
 * viewModel.getRangeData, and its results come back through the same observers.
 */
package com.velnevia.statistics.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.velnevia.frame.common.BaseActivity
import com.velnevia.frame.common.InstallViewModel
import com.velnevia.frame.dialog.ILoadingLayout
import com.velnevia.frame.dialog.UKLoadingLayout
import com.velnevia.statistics.R
import com.velnevia.statistics.adapter.IncomeRentDetailAdapter
import com.velnevia.statistics.bean.EnumStatisticsDetailType
import com.velnevia.statistics.dialog.DateRangeDialog
import com.velnevia.statistics.viewmodel.IncomeRentDetailViewModel
import kotlinx.android.synthetic.main.st_activity_income_rent_detail.*
import java.text.SimpleDateFormat
import java.util.Locale

@InstallViewModel(viewModelclass = IncomeRentDetailViewModel::class)
class IncomeRentDetailActivity : BaseActivity<IncomeRentDetailViewModel>() {

    private lateinit var mAdapter: IncomeRentDetailAdapter
    private var emptyView: UKLoadingLayout? = null

    // Filled from the intent extra "com.velnevia.statisticsDetailType" by the ARouter syringe
    @JvmField
    var statisticsDetailType: Int = 0

    /**
     * Year and month only, with no leading zero on the month, so the range label shows whole
     * months.
     */
    private val showDateFormatter = SimpleDateFormat("yyyy年M月", Locale.SIMPLIFIED_CHINESE)
    /**
     * Lazy, so one dialog is built on first use (or the one restored with the screen is taken) and
     * reused on every filter tap; a chosen range goes straight to the view model.
     */
    private val dateRangeDialog: DateRangeDialog by lazy {
        (supportFragmentManager.findFragmentByTag("dateRangeDialog") as DateRangeDialog? ?: DateRangeDialog()).apply {
            onDateRangeSelectedListener = { start, end -> viewModel.getRangeData(start, end) }
        }
    }

    override fun LayoutId(): Int = R.layout.st_activity_income_rent_detail

    override fun initData(savedInstanceState: Bundle?) {
        // This must run before statisticsDetailType is read below; otherwise the field keeps its
        // default of 0.
        ARouter.getInstance().inject(this)
        // A range sheet restored with the screen gets its listener back now.
        if (savedInstanceState != null) dateRangeDialog

        // If no enum entry's key equals the injected type, the title is set to null.
        title = EnumStatisticsDetailType.values().firstOrNull { it.key == statisticsDetailType }?.value

        rv_income_rent_detail.layoutManager = LinearLayoutManager(this)

        mAdapter = IncomeRentDetailAdapter()
        rv_income_rent_detail.adapter = mAdapter

        // One layout serves as the adapter's empty view and, through installLoadingLayout, as the
        // target of the empty and failed states.
        emptyView = UKLoadingLayout(this)
        emptyView?.createChildView(this)
        mAdapter.setEmptyView(emptyView)

        viewModel.dateRangeLiveData.onObserver(this, { startEnd ->
            tv_income_rent_detail_range.text = "${showDateFormatter.format(startEnd!!.first)}～${showDateFormatter.format(startEnd.second)}"
        }, { _, _ -> })

        viewModel.liveData.onObserver(this, { result ->
            mAdapter.setNewData(result)
            // A null or empty result still reaches setNewData first, so old rows are cleared
            // before the empty state shows.
            if (result.isNullOrEmpty()) {
                installLoadingLayout()?.loadEmpty()
            }
        }, { _, msg ->
            installLoadingLayout()?.loadFailed(msg) {
                // The retry reloads through requestData, which takes no type argument.
                viewModel.requestData()
            }
        })

        // This is called only after both observers are registered.
        viewModel.initData(statisticsDetailType)
    }

    override fun installLoadingLayout(): ILoadingLayout? = emptyView

    override fun initListener() {

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Group 999 and id 666 are matched in onOptionsItemSelected, so changing the id here means
        // changing that check too.
        menu.add(999, 666, 0, R.string.filter).apply {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            setIcon(R.mipmap.icon_menu_filter)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == 666) {
            // Showing the dialog under this tag lets the lazy property find it again when the
            // screen is recreated.
            dateRangeDialog.show(supportFragmentManager, "dateRangeDialog")
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
