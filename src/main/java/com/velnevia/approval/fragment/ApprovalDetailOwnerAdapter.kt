/*
 * Adapter for the income-owner list. It binds each ChargeBelong to one row from
 * ap_item_approval_header_income_owner, writing the fee type and the owner name into two UKLRView
 * labels.
 */
package com.velnevia.approval.fragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velnevia.approval.R
import com.velnevia.approval.bean.ChargeBelong
import com.velnevia.mylib.wdiget.UKLRView

class ApprovalDetailOwnerAdapter: BaseQuickAdapter<ChargeBelong, BaseViewHolder>(R.layout.ap_item_approval_header_income_owner) {
    override fun convert(helper: BaseViewHolder, item: ChargeBelong) {
        helper.getView<UKLRView>(R.id.lr_item_approval_header_income_fee_type)
            .setText(item.chargeTypeDesc)
        helper.getView<UKLRView>(R.id.lr_item_approval_header_income_owner)
            .setText(item.chargeBelongName)
    }
}
