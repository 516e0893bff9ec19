/*
 * Lists the statistics entries for one type, which comes from the fragment argument and is loaded
 * through StatisticsListViewModel. initView reads the type, sets up the RecyclerView, adapter and
 * loading layout, and observes the view model's list. On success it fills the list or shows the
 * empty state, and on failure it shows a retry that requests the list again. It then calls
 * initListener, which sends each tapped row through ARouter to a screen chosen by the row's type,
 * passing that type along. lazyLoad starts the request.
 */
package com.velnevia.statistics.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velnevia.frame.common.BaseFragment
import com.velnevia.frame.common.InstallViewModel
import com.velnevia.frame.common.showToast
import com.velnevia.frame.dialog.UKLoadingLayout
import com.velnevia.statistics.R
import com.velnevia.statistics.bean.EnumStatisticsType
import com.velnevia.statistics.bean.StatisticsList
import com.velnevia.statistics.viewmodel.StatisticsListViewModel

@InstallViewModel(viewModelclass = StatisticsListViewModel::class)
class StatisticsListFragment : BaseFragment<StatisticsListViewModel>() {

    private lateinit var adapter: StatisticsListAdapter
    /**
     * Set in initView, but the load calls read the argument again instead of this field.
     */
    private var type: Int = 0

    override fun initListener() {
        // The adapter is lateinit, so this must run after initView creates it, and it replaces the
        // empty click listener set there.
        adapter.setOnItemClickListener { adapter, view, position ->
            when (val itemType = viewModel.liveData.value?.get(position)?.type) {
                // Both lease warning types open the same screen, which tells them apart by the
                // type it receives.
                EnumStatisticsType.HOUSE_LEASE_WARNING.key -> ARouter.getInstance()
                    .build("/statistics/HouseWithdrawalWarn")
                    .withInt("com.velnevia.statisticsListType", itemType!!)
                    .navigation()
                EnumStatisticsType.OFFICE_LEASE_WARNING.key -> ARouter.getInstance()
                    .build("/statistics/HouseWithdrawalWarn")
                    .withInt("com.velnevia.statisticsListType", itemType!!)
                    .navigation()
                // The four rent and contract income types share the income screen.
                EnumStatisticsType.HOUSE_RENT_STATISTICS.key,
                EnumStatisticsType.HOUSE_CONTRACT_INCOME.key,
                EnumStatisticsType.OFFICE_CONTRACT_INCOME.key,
                EnumStatisticsType.OFFICE_RENT_STATISTICS.key -> ARouter.getInstance()
                    .build("/statistics/StatisticsIncome")
                    .withInt("com.velnevia.statisticsListType", itemType!!)
                    .navigation()
                EnumStatisticsType.HOUSE_ARREARS_STATISTICS.key,
                EnumStatisticsType.OFFICE_ARREARS_STATISTICS.key -> ARouter.getInstance()
                    .build("/statistics/ArrearsStatistics")
                    .withInt("com.velnevia.statisticsListType", itemType!!)
                    .navigation()
                else -> showToast("先不做")
            }
        }
    }

    override fun initView(view: View) {

        // Falls back to 0 when no arguments were set.
        type = arguments?.getInt("com.velnevia.statisticsType") ?: 0

        requireView().findViewById<RecyclerView>(R.id.rv_statistics_list)
            .layoutManager = LinearLayoutManager(context)
        adapter = StatisticsListAdapter()
        adapter.setOnItemClickListener { adapter, view, position ->
        }
        requireView().findViewById<RecyclerView>(R.id.rv_statistics_list)
            .adapter = adapter
        // This first access creates the lazy emptyView, which needs an attached context.
        adapter.emptyView = emptyView
        emptyView.createChildView(context!!)
        viewModel.liveData.onObserver(this, {
            adapter.setNewData(it)
            // The list is still handed to the adapter first, and an empty or null result then
            // switches the layout to its empty state.
            if (it.isNullOrEmpty()) {
                emptyView.loadEmpty()
            }
        }, { _, msg ->
            emptyView.loadFailed(msg) {
                // The retry repeats the original request with the same type argument.
                viewModel.getStatisticsList(arguments!!.getInt("com.velnevia.statisticsType", 0))
            }
        })
        initListener()
    }

    /**
     * The base class gets the same lazy emptyView instance that the adapter uses as its empty
     * view.
     */
    override fun installLoadingLayout(): UKLoadingLayout {
        return emptyView
    }


    private val emptyView by lazy {
        UKLoadingLayout(context!!)
    }

    override fun LayoutId(): Int {
        return R.layout.st_fragment_statistics_list
    }

    /**
     * The default 0 applies only when the key is missing, and arguments!! throws if no bundle was
     * set at all.
     */
    override fun lazyLoad() {

        viewModel.getStatisticsList(arguments!!.getInt("com.velnevia.statisticsType", 0))
    }

    private inner class StatisticsListAdapter :
        BaseQuickAdapter<StatisticsList, BaseViewHolder>(R.layout.st_item_statistics) {

        override fun convert(helper: BaseViewHolder, item: StatisticsList) {
            // A null icon becomes resource 0.
            helper.setImageResource(R.id.iv_item_statistics_icon, item.icon ?: 0)
                .setText(R.id.tv_item_statistics_title, item.title)
        }

    }

    companion object {
        /**
         * These values match the page indices 0 to 2 that StatisticsFragment passes as the type.
         */
        const val FIRST = 0
        const val SECOND = 1
        const val THIRD = 2
    }
}
