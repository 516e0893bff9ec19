/*
 * Shows refund-deposit warnings for tenants who are leaving, either for office leases or for
 * housing, depending on the injected statisticsType. initData injects that type first, then sets
 * the title and builds the listeners and adapters. Only after that does it observe the view
 * model's summary and building data and trigger the first search. The time-bucket dialog and the
 * project/building filter each send statisticsType back to the view model along with the chosen
 * criteria, and the reloaded data returns through the same observers.
 */
package com.velnevia.statistics.activity

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseViewHolder
import com.taltanor.mylib.widget.filter.UokoFilterView
import com.mylhyl.circledialog.CircleDialog
import com.mylhyl.circledialog.view.listener.OnRvItemClickListener
import com.velnevia.frame.common.BaseActivity
import com.velnevia.frame.common.CommonAdapter
import com.velnevia.frame.common.InstallViewModel
import com.velnevia.frame.common.showToast
import com.velnevia.frame.expansion.click
import com.velnevia.frame.expansion.installAdapter
import com.velnevia.mylib.dialog.DialogFactory
import com.velnevia.mylib.wdiget.UKLRView
import com.velnevia.statistics.R
import com.velnevia.statistics.bean.EnumStatisticsType
import com.velnevia.statistics.bean.EnumTimeBucketType
import com.velnevia.statistics.bean.HouseWithdrawalWarnInfo
import com.velnevia.statistics.viewmodel.HouseWithdrawalWarnViewModel
import com.velnevia.statistics.widget.ProjectBuildingAdapter

@InstallViewModel(viewModelclass = HouseWithdrawalWarnViewModel::class)
class HouseWithdrawalWarnActivity : BaseActivity<HouseWithdrawalWarnViewModel>() {
    
    /**
     * Filled by the autowired injector before anything reads it; 0 when the route carried no
     * extra.
     */
    @JvmField
    var statisticsType = 0

    /**
     * Lazy, so the dialog is built on the first tap, after injection has set statisticsType. Rows
     * are shown in enum order, so a row's position maps back to the same index in list.
     */
    private val filterDialog: CircleDialog.Builder by lazy {
        val list = EnumTimeBucketType.values().toList()
        DialogFactory.getBottomSingleSelect(
                this,
                "选择时间段",
                list.map { it.value },
                object : OnRvItemClickListener {
                    override fun onItemClick(view: View?, position: Int): Boolean {
                        // For example, tapping the second row sends the key of values()[1], as a
                        // string.
                        viewModel.timeFilter(statisticsType, list.get(position).key.toString())
                        return true
                    }
                })
    }

    private lateinit var projectBuildingSelectAdapter: ProjectBuildingAdapter

    override fun LayoutId(): Int = R.layout.st_activity_house_withdrawal_warn

    override fun initData(savedInstanceState: Bundle?) {
        // Must run first because the title and searchInfo below both depend on statisticsType.
        ARouter.getInstance().inject(this)
        // Any other value, including the default 0, gets the housing title.
        setTitle(if (statisticsType == EnumStatisticsType.OFFICE_LEASE_WARNING.key) "办公退租预警" else "住房退租预警")
        // Runs before the observers are registered because their lambdas use the lateinit
        // projectBuildingSelectAdapter and orderAdapter.
        initListener()
        // When infoData is null, each field shows placeholder dashes and the list receives null
        // tenants.
        viewModel.infoData.onObserver(this,{ infoData ->
            findViewById<TextView>(R.id.should_recall_money).text =
                    (infoData?.totalRefundDeposit ?: "- - -").toString()
            findViewById<TextView>(R.id.should_recall_money_house_num).text =
                    (infoData?.totalRentCnt ?: "- -").toString()
            findViewById<TextView>(R.id.time_range).text =
                    "预警时间段： ${infoData?.timeBucket ?: "- - "}"
            orderAdapter?.setNewData(infoData?.tenants)
        },{ _,errorMsg ->
            showToast(errorMsg)
        })

        // Building load errors go to the filter adapter rather than a toast.
        viewModel.buildingLiveData.onObserver(this,{
            projectBuildingSelectAdapter.setBuildingData(it)
        },{ _,msg ->
            projectBuildingSelectAdapter.setBuildingError(msg)
        })

        // Issued after both observers are attached, so the first result is rendered.
        viewModel.searchInfo(statisticsType)
    }

    override fun initListener() {
        findViewById<TextView>(R.id.time_choice_hint).click { filterDialog.show(this.supportFragmentManager) }

        // The first lambda applies a project/building selection. The trailing lambda requests the
        // list, whose result comes back through buildingLiveData.
        projectBuildingSelectAdapter = ProjectBuildingAdapter(
            { projectId, buildingId ->
                viewModel.buildingIdProjectIdFilter(statisticsType, projectId, buildingId)
            }) {
            viewModel.getProjectAndBuilding()
        }

        findViewById<UokoFilterView>(R.id.filter_statistics_housewithd_warn_proxy).setAdapter(
            projectBuildingSelectAdapter
        )

        // The hint's operating area opens the filter by simulating a click on the filter view.
        findViewById<UKLRView>(R.id.statistics_hint).setOperatingClick {
            findViewById<UokoFilterView>(R.id.filter_statistics_housewithd_warn_proxy).performClick()
        }

        // Swallow touches on the hint while the filter view is disabled
        findViewById<UKLRView>(R.id.statistics_hint)?.setOnTouchListener { _, event ->
            event.action == MotionEvent.ACTION_DOWN &&
                    !findViewById<UokoFilterView>(R.id.filter_statistics_housewithd_warn_proxy).isEnabled
        }

        // Assigned only here, so orderAdapter is null until initListener has run, which is why the
        // observer uses a safe call.
        orderAdapter =
                findViewById<RecyclerView>(R.id.recall_rc_list).installAdapter(R.layout.st_item_house_recall,binder = TenantItemBinder)
    }

    private var orderAdapter: CommonAdapter<HouseWithdrawalWarnInfo.Tenant, BaseViewHolder>? =
            null

    /**
     * A stateless singleton, so every row is bound by the same instance without capturing the
     * activity.
     */
    private object TenantItemBinder : Function2<BaseViewHolder, HouseWithdrawalWarnInfo.Tenant, Unit> {
        override fun invoke(baseViewHolder: BaseViewHolder, item: HouseWithdrawalWarnInfo.Tenant) {
            // A null rentCnt renders as "- -(间) 退租住房".
            baseViewHolder.itemView.findViewById<TextView>(R.id.withdrawal_house_num).text = "${item.rentCnt ?: "- -"}(间) 退租住房"
            baseViewHolder.itemView.findViewById<TextView>(R.id.rent_human).text =
                    "承租人 ${item.customerName ?: "- -"}"
            baseViewHolder.itemView.findViewById<TextView>(R.id.call_phone).text =
                    "手机号 ${item.phoneNum ?: "- -"}"
        }
    }
}
