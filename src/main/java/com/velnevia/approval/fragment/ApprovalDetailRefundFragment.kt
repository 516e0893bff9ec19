/*
 * Fills the refund-approval header from the `data` held by the parent ApprovalDetailHeaderFragment
 * and links it to the lease contract screen. initView only styles the contract-number text.
 * lazyLoad does all the binding: first the shared approval fields (community, status text and
 * colors, step, approvers), then the refundInfo rows, and it wires two click targets to
 * toContractDetail. That method reads `data` again when clicked, so it uses whatever the parent
 * holds at that moment, and it passes along the approvalType given to the constructor.
 */
package com.velnevia.approval.fragment

import android.graphics.Paint
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.velnevia.approval.R
import com.velnevia.approval.bean.EnumApprovalStatus
import com.velnevia.approval.bean.EnumBusinessType
import com.velnevia.mylib.bean.BaseEnum
import com.velnevia.mylib.utils.getCompatColor
import com.velnevia.mylib.utils.getSignPrice2
import com.velnevia.mylib.utils.showToast
import com.velnevia.mylib.wdiget.UKLRView

/**
 * approvalType goes to the parent constructor and is later sent on as the type extra when the
 * contract screen is opened.
 */
class ApprovalDetailRefundFragment(approvalType: Int) : ApprovalDetailHeaderFragment(approvalType){
    override fun LayoutId(): Int {
        return R.layout.ap_header_approval_refund_detail
    }

    override fun initView(view: View) {
        //添加下划线
        val tvApprovalRefundDetailLinkedContract =
                requireView().findViewById<TextView>(R.id.tv_approval_refund_detail_linked_contract)
        // The underline is added to the paint's other flags.
        tvApprovalRefundDetailLinkedContract.paint.flags = tvApprovalRefundDetailLinkedContract.paint.flags or Paint.UNDERLINE_TEXT_FLAG
    }

    override fun initListener() {}

    override fun lazyLoad() {
        // While data is null nothing is bound and no listener is set, so the views keep their
        // layout defaults and neither link responds.
        if (data != null) {
            // The non-null local shadows the property, so the blocks below read one reference
            // without repeated null checks.
            val data = data!!
            // The contract number and the "look more" text both lead to the same contract screen.
            requireView()
                    .findViewById<TextView>(R.id.tv_approval_refund_detail_linked_contract)
                    .setOnClickListener { toContractDetail() }

            requireView().findViewById<TextView>(R.id.tv_approval_detail_look_more)
                    .setOnClickListener { toContractDetail() }

            requireView().findViewById<TextView?>(R.id.tv_approval_detail_community_name)?.run {
                text = data.contractedHousing
            }
            requireView().findViewById<TextView>(R.id.tv_approval_detail_status)?.run {
                text = data.workflowStatusMemo
            }

            // The status key is matched against the EnumApprovalStatus entries; if workflowStatus
            // is null or no entry has that key, the memo text still shows but keeps the layout's
            // colors.
            data.workflowStatus?.let { key ->
                EnumApprovalStatus.values().firstOrNull { it is BaseEnum && it.key == key }
                        ?.run {
                            requireView().findViewById<TextView>(R.id.tv_approval_detail_status)?.run {
                                // bgColorResId and textColorResId belong to the matched enum
                                // entry, which is the receiver of the surrounding run.
                                setBackgroundColor(this@ApprovalDetailRefundFragment.context!!.getCompatColor(bgColorResId))
                            }
                            requireView().findViewById<TextView>(R.id.tv_approval_detail_status)?.run {
                                setTextColor(this@ApprovalDetailRefundFragment.context!!.getCompatColor(textColorResId))
                            }
                        }
            }

            requireView().findViewById<TextView?>(R.id.tv_approval_detail_step_name)?.run {
                text = data.stepName
            }
            requireView().findViewById<TextView?>(R.id.tv_approval_detail_step_people)?.run {
                text = data.approvalPersonMemo
            }
            // Every row below reads from refundInfo; when it is null those rows keep their layout
            // text.
            data.refundInfo?.run {
                //关联合同编码
                requireView().findViewById<TextView>(R.id.tv_approval_refund_detail_linked_contract)
                        .run {

                            text = contractSerial
                        }
                //业务类型
                requireView().findViewById<UKLRView?>(R.id.lr_approval_refund_detail_business_type)?.run {

                    // Shows the value of the EnumBusinessType entry whose key equals leaseType; a
                    // null leaseType or an unknown key passes null to setText.
                    setText(leaseType?.let { key ->
                        EnumBusinessType.values()
                                .firstOrNull { it is BaseEnum && it.key == key }
                                ?.value
                    })
                }

                //租客
                requireView().findViewById<UKLRView?>(R.id.lr_approval_refund_detail_tenant)?.run {

                    setText(tenantName)
                }
                //房源
                requireView().findViewById<UKLRView?>(R.id.lr_approval_refund_detail_house_source)?.run {

                    setText(rentName)
                }
                //合同周期
                requireView().findViewById<UKLRView?>(R.id.lr_approval_refund_detail_contract_cycle)?.run {

                    // The start and end dates fill the from_to resource pattern in that order.
                    setText(getString(R.string.from_to, leaseStartDate, leaseEndDate))
                }
                //预计退房时间
                requireView().findViewById<UKLRView?>(R.id.lr_approval_refund_detail_refund_date)?.run {

                    setText(contractCheckoutDate)
                }
                //剩余天数
                getString(R.string.s_day, leaseDateSurplusDay).run {
                    requireView().findViewById<UKLRView?>(R.id.lr_approval_refund_detail_surplus_days)?.run {
                        // The remaining day count is shown through the s_day pattern.
                        setText(getString(R.string.s_day, leaseDateSurplusDay))
                    }
                }
                //实际合计应退费用
                getString(R.string.s_yuan, getSignPrice2(actualCostTotal)).run {
                    requireView().findViewById<UKLRView?>(R.id.lr_approval_refund_detail_actual_total_amout)?.run {
                        // actualCostTotal is passed through getSignPrice2 and then the s_yuan
                        // pattern; the next row formats the contract's costTotal the same way, so
                        // the two amounts can be compared.
                        setText(getString(R.string.s_yuan, getSignPrice2(actualCostTotal)))
                    }
                }

                //合同应退费用
                requireView().findViewById<UKLRView?>(R.id.lr_approval_refund_detail_total_amout)?.run {
                    setText(getString(R.string.s_yuan, getSignPrice2(costTotal)))
                }
            }
        }
    }

    /**
     * Navigates only when a contract id exists; if data, refundInfo or contractId is null it shows
     * the no-contract toast and returns without navigating.
     */
    private fun toContractDetail() {
        data?.refundInfo?.contractId
                ?: run {
                    showToast(getString(R.string.ap_no_contract_info_tip))
                    return
                }
        // The lease contract route receives the contract id, read again from data, and this
        // fragment's approvalType under the type key.
        ARouter.getInstance().build("/approval/LeaseContractDetail")
                .withString("com.velnevia.approval.id", data?.refundInfo?.contractId)
                .withInt("com.velnevia.approval.type", approvalType)
                .navigation()
    }
}
