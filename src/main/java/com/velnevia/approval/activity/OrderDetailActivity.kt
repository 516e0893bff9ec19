/*
 * Shows one order's bill lines in a list with a footer holding the total, plus the order's period
 * number and last pay day. initData first runs ARouter injection so that position and approvalType
 * hold the intent extras, then asks the view model for the order at that position. If the view
 * model returns null, the loading layout shows its empty state instead of the list. Each bill line
 * is drawn by OrderAdapter, which is told at construction whether the approval type is the
 * business rent contract one.
 */
package com.velnevia.approval.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velnevia.approval.R
import com.velnevia.approval.bean.BillItemItem
import com.velnevia.approval.bean.EnumApprovalType
import com.velnevia.approval.viewmodel.OrderDetailViewModel
import com.velnevia.frame.common.BaseActivity
import com.velnevia.frame.common.InstallViewModel
import com.velnevia.mylib.utils.getSignPrice2
import com.velnevia.mylib.utils.getPrice2
import com.velnevia.mylib.wdiget.UKLRView
import kotlinx.android.synthetic.main.ap_activity_order_detail.*
import kotlinx.android.synthetic.main.ap_footer_order_detail.view.*

/**
 *  订单详情
 */
@InstallViewModel(viewModelclass = OrderDetailViewModel::class)
class OrderDetailActivity : BaseActivity<OrderDetailViewModel>(){
    // Index of the order passed to getOrderDetail; @JvmField makes it a plain field that the
    // injector writes directly.
    @JvmField
    var position : Int? = 0

    @JvmField
    var  approvalType : Int? = 0 //审核流程类型


    private var footer : View? = null

    override fun LayoutId() = R.layout.ap_activity_order_detail

    override fun initData(savedInstanceState: Bundle?) {
        setTitle(R.string.order_nearby_detail_info)
        // Must run before the lookup below; otherwise position and approvalType still hold their 0
        // defaults.
        ARouter.getInstance().inject(this)
        // A null position is looked up as index 0.
        viewModel.getOrderDetail(position?:0)?.let {data ->

            rv_order_detail.layoutManager = LinearLayoutManager(this)
            // isBusiness is true only when approvalType equals the key of
            // BUSINESS_RENT_CONTRACT_APPROVAL.
            val adapter =
                OrderAdapter(null,approvalType == EnumApprovalType.BUSINESS_RENT_CONTRACT_APPROVAL.key)
            adapter.setNewData(data.items)
            rv_order_detail.adapter = adapter
            footer = LayoutInflater.from(this).inflate(R.layout.ap_footer_order_detail, null, false)
            adapter.setFooterView(footer)
            // The footer total is formatted with getSignPrice2, while each line's price uses
            // getPrice2.
            footer!!.tv_order_detail_footer_total_amount.text= data.totalBillShouleReceivableCopes.getSignPrice2()

            tv_order_detail_cycle.text = getString(R.string.index_period,data.cycleNums)
            tv_order_detail_date.text = getString(R.string.last_pay_day) + "${data.billAdvancePayTime}"

        }?:loading_order_detail.loadEmpty()
    }

    override fun initListener() {
    }

    private class OrderAdapter(data: MutableList<BillItemItem>?,var isBusiness: Boolean) : BaseQuickAdapter<BillItemItem, BaseViewHolder>(
        R.layout.ap_item_order_detail_item, data){
        override fun convert(helper: BaseViewHolder, item: BillItemItem) {
            helper.getView<UKLRView>(R.id.lr_item_order_config_fee_type).setText(item.costType)
            helper.getView<UKLRView>(R.id.lr_item_order_config_single_price).setText(
                mContext.getString(R.string.s_yuan,item.billShouleReceivableCopes.getPrice2()))

            // Gives an empty string when the range is null or both ends are null or empty; if only
            // one end is set, both ends are still passed to the from_to format.
            val cycle = item.billCycleDateRanges?.run {
                if (begin.isNullOrEmpty() && end.isNullOrEmpty()) "" else mContext.getString(R.string.from_to,begin,end)
            } ?: ""
            helper.getView<UKLRView>(R.id.lr_item_order_order_cycle).setText(cycle)
        }
    }

}
