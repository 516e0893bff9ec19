/*
 * Binds each BillItem to an order row: a period title from cycleNums, the last pay day text joined
 * with billAdvancePayTime, and the total formatted by getPrice in the custom view.
 */
package com.velnevia.approval.fragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velnevia.approval.R
import com.velnevia.approval.bean.BillItem
import com.velnevia.mylib.utils.getPrice
import com.velnevia.mylib.wdiget.UKLRView

class OrderInfoAdapter(data: MutableList<BillItem>? = null) :
    BaseQuickAdapter<BillItem, BaseViewHolder>(R.layout.ap_item_order_detail, data) {
    override fun convert(helper: BaseViewHolder, item: BillItem) {
        // Registering the detail view as a child click target is what makes the fragment's
        // item-child listener fire for it.
        helper
            .setText(
                R.id.tv_item_order_detail_title,
                mContext.getString(R.string.index_period, item.cycleNums)
            )
            .addOnClickListener(R.id.tv_item_order_detail_detail)
            .setText(
                R.id.tv_item_order_detail_date,
                mContext.getString(R.string.last_pay_day) + item.billAdvancePayTime
            )
        helper.getView<UKLRView>(R.id.lr_item_order_detail_total)
            .setText(getPrice(item.totalBillShouleReceivableCopes))
    }
}
