/*
 * Lists the collection plan with one row per billing period, showing the period number, the date
 * range and the period total, and shows an empty view when there are no entries. The list is read
 * once from the view model's collectionPlan() in initData and passed straight to OrderInfoAdapter.
 */
package com.velnevia.approval.activity

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velnevia.approval.R
import com.velnevia.approval.bean.BillPlanItem
import com.velnevia.approval.viewmodel.ContractMoreViewModel
import com.velnevia.frame.common.BaseActivity
import com.velnevia.frame.common.InstallViewModel
import com.velnevia.frame.dialog.UKLoadingLayout
import com.velnevia.mylib.utils.getPrice2
import com.velnevia.mylib.wdiget.UKLRView
import kotlinx.android.synthetic.main.ap_activity_contract_more.*

/**
 *  应收计划
 */
@InstallViewModel(viewModelclass = ContractMoreViewModel::class)
class PlanBillActivity : BaseActivity<ContractMoreViewModel>(){

    // Created on first use in initData and left in its empty state; the adapter shows it only
    // while its data list is empty.
    private val emptyView : UKLoadingLayout by lazy {
        UKLoadingLayout(this).apply {
            createChildView(context)
            loadEmpty()
        }
    }

    override fun LayoutId() = R.layout.ap_activity_contract_more

    override fun initData(savedInstanceState: Bundle?) {
        ARouter.getInstance().inject(this)
        rv_more_content.layoutManager = LinearLayoutManager(this)
        setTitle(getString(R.string.collection_plan))
        // If collectionPlan() returns null, the adapter starts with no items, so the empty view
        // appears.
        rv_more_content.adapter = OrderInfoAdapter(viewModel.collectionPlan())
        (rv_more_content.adapter as BaseQuickAdapter<*, *>).setEmptyView(emptyView)
    }

    override fun initListener() {
    }
    private class OrderInfoAdapter(data: MutableList<BillPlanItem>? = null) : BaseQuickAdapter<BillPlanItem, BaseViewHolder>(
        R.layout.ap_item_order_detail, data
    ){
        override fun convert(helper: BaseViewHolder, item: BillPlanItem) {
            // The date range is blank when the range is null or both ends are null or empty.
            val cycle = item.cycleDateRange?.run {
                if (begin.isNullOrEmpty() && end.isNullOrEmpty()) "" else mContext.getString(R.string.from_to,begin,end)
            } ?: ""
            // setGone with false hides the detail text, so each row shows only the title, the date
            // range and the total.
            helper.setText(R.id.tv_item_order_detail_title, mContext.getString(R.string.index_period,item.cycleNums))
                .addOnClickListener(R.id.tv_item_order_detail_detail)
                .setText(R.id.tv_item_order_detail_date,cycle)
                .setGone(R.id.tv_item_order_detail_detail,false)
            helper.getView<UKLRView>(R.id.lr_item_order_detail_total).setText(item.totalCyclePrice.getPrice2())
        }
    }
}
