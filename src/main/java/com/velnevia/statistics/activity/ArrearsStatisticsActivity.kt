/*
 * Shows an arrears summary for the statistics type given in the intent: a total amount plus one
 * card per category. Each card shows the category's first debtor and a link to its full list.
 * initData injects the type, sets the title and subscribes to the ViewModel's summary and building
 * LiveData. It then requests the summary and builds the filter adapter. The filter adapter calls
 * back into the ViewModel to load project and building options and to re-query. Every result
 * arrives through the same observers, which rebuild the card list each time.
 */
package com.velnevia.statistics.activity

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.taltanor.mylib.widget.filter.UokoFilterView
import com.velnevia.frame.common.BaseActivity
import com.velnevia.frame.common.InstallViewModel
import com.velnevia.frame.common.showToast
import com.velnevia.frame.expansion.click
import com.velnevia.mylib.wdiget.UKLRView
import com.velnevia.statistics.R
import com.velnevia.statistics.bean.ArrearsStatisticsInfo
import com.velnevia.statistics.bean.EnumStatisticsType
import com.velnevia.statistics.viewmodel.ArrearsStatisticsViewModel
import com.velnevia.statistics.widget.ProjectBuildingAdapter

@InstallViewModel(viewModelclass = ArrearsStatisticsViewModel::class)
class ArrearsStatisticsActivity : BaseActivity<ArrearsStatisticsViewModel>() {
    private lateinit var projectBuildingSelectAdapter: ProjectBuildingAdapter

    // Filled from the "com.velnevia.statisticsListType" extra by the ARouter syringe
    @JvmField
    var statisticsType: Int = 0
    override fun LayoutId() = R.layout.st_activity_arrears_statistics

    override fun initData(savedInstanceState: Bundle?) {
        ARouter.getInstance().inject(this)
        // A type matching neither key gets the generic title.
        title = when (statisticsType) {
            EnumStatisticsType.HOUSE_ARREARS_STATISTICS.key -> "住房欠费统计"
            EnumStatisticsType.OFFICE_ARREARS_STATISTICS.key -> "办公欠费统计"
            else -> "欠费统计"
        }
        // Each summary updates the total and rebuilds all cards. A null summary shows "- -" and
        // clears the cards.
        viewModel.infoData.onObserver(this, { data ->

            findViewById<TextView>(R.id.should_recall_money).text = data?.totalArrearageAmt?.toString() ?: "- -"
            loadItemData(data)
        }, { code, message ->
            showToast(message)
        })
        // Writes into projectBuildingSelectAdapter, a lateinit property assigned only in
        // initListener, which runs at the end of initData.
        viewModel.buildingLiveData.onObserver(this, { data ->
            projectBuildingSelectAdapter.setBuildingData(data)
        }, { code, message ->
            projectBuildingSelectAdapter.setBuildingError(message)
        })

        // Later filter queries reuse the same statisticsType through buildingIdProjectIdFilter.
        viewModel.searchInfo(statisticsType)
        initListener()
    }

    override fun initListener() {
        // The first callback re-queries with the chosen projectId and buildingId. The second asks
        // the ViewModel for project and building data, which returns through buildingLiveData.
        projectBuildingSelectAdapter = ProjectBuildingAdapter({ projectId, buildingId ->
            viewModel.buildingIdProjectIdFilter(statisticsType, projectId, buildingId)
        }, {
            viewModel.getProjectAndBuilding()
        })
        findViewById<UokoFilterView>(R.id.filter_statistics_house_arrears_warn_proxy).setAdapter(projectBuildingSelectAdapter)
        // Tapping the hint row opens the filter by performing a click on the filter view.
        findViewById<UKLRView>(R.id.statistics_arrears_hint).setOperatingClick {
            findViewById<UokoFilterView>(R.id.filter_statistics_house_arrears_warn_proxy).performClick()
        }
    }

    private fun loadItemData(arrearsStatisticsInfo: ArrearsStatisticsInfo?) {
        // Runs before the null check, so a null summary leaves no stale cards.
        findViewById<LinearLayout>(R.id.item_parent).removeAllViews()
        arrearsStatisticsInfo ?: return
        arrearsStatisticsInfo.arrearageItems?.forEach { item ->


            val view = layoutInflater.inflate(R.layout.st_base_arrears_item, findViewById<LinearLayout>(R.id.item_parent), false)

            view.findViewById<TextView>(R.id.hibt_txt).text = item.itemName ?: "- -"
            // A category with null or empty items never reaches addView, so it shows no card at
            // all.
            if (item.items.isNullOrEmpty()) {
                return@forEach
            }
            // Only the first debtor is bound. For a category with three items, the card shows
            // items[0] and "see more" leads to all three.
            item.items[0].let { child ->
                view.findViewById<TextView>(R.id.withdrawal_house_num).text = "${child.arrearageAmt ?: "- -"}(元) 拖欠金额"

                view.findViewById<TextView>(R.id.rent_human).text = "姓名 ${child.customerName ?: "- -"}"

                view.findViewById<TextView>(R.id.call_phone).text = "联系方手机号 ${child.phoneNum ?: "- -"}"

                view.findViewById<TextView>(R.id.see_more).click {
                    // Sends the whole category. ArearrsDetailActivity's injector reads it back
                    // under this same key.
                    ARouter.getInstance().build("/statistics/ArearrsDetail").withSerializable("intent_arrears_list", item).navigation()
                }
            }
            // The card is attached only after all its fields are bound.
            findViewById<LinearLayout>(R.id.item_parent).addView(view)
        }
    }
}
