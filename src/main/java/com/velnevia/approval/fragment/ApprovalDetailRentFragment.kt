/*
 * Fills the rent-contract approval header from the parent's `data` and opens the matching contract
 * detail screen. One class serves two approval types. initView hides the row that does not apply:
 * property deposit for house rent, rent type for business rent. toContractDetail uses the same
 * approvalType to choose its route. lazyLoad binds the shared approval fields first, then the
 * contractInfo rows, turning lease type, rent type and contract source keys into text through
 * their enums. Hidden rows are still given text; only their visibility depends on the type.
 */
package com.velnevia.approval.fragment

import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.velnevia.approval.R
import com.velnevia.approval.bean.EnumApprovalStatus
import com.velnevia.approval.bean.EnumApprovalType
import com.velnevia.approval.bean.EnumBusinessType
import com.velnevia.approval.bean.EnumContractSource
import com.velnevia.approval.bean.EnumRentType
import com.velnevia.frame.expansion.gone
import com.velnevia.mylib.bean.BaseEnum
import com.velnevia.mylib.utils.getArea
import com.velnevia.mylib.utils.getCompatColor
import com.velnevia.mylib.utils.showToast
import com.velnevia.mylib.wdiget.UKLRView

class ApprovalDetailRentFragment(approvalType:Int) : ApprovalDetailHeaderFragment(approvalType){
    override fun LayoutId(): Int {
        return R.layout.ap_header_approval_detail
    }

    /**
     * This runs once when the view is set up; an approvalType that matches neither key leaves both
     * rows visible.
     */
    override fun initView(view: View) {
        //按审批类型隐藏不适用的字段
        if (approvalType == EnumApprovalType.HOUSE_RENT_CONTRACT_APPROVAL.key) {
            requireView().findViewById<UKLRView>(R.id.lr_approval_detail_property_deposit)
                .gone()
        }else if (approvalType == EnumApprovalType.BUSINESS_RENT_CONTRACT_APPROVAL.key){
            requireView().findViewById<UKLRView?>(R.id.lr_approval_detail_rent_type)?.gone()
        }
    }

    override fun initListener() {
    }

    override fun lazyLoad() {
        // While data is null nothing is bound and the look-more link gets no listener.
        data?.run {
            requireView().findViewById<TextView>(R.id.tv_approval_detail_look_more)
                    .setOnClickListener { toContractDetail() }

            // This row is filled even when initView hid it for house rent approvals; a null
            // contractInfo passes null to setText.
            requireView().findViewById<UKLRView>(R.id.lr_approval_detail_property_deposit).setText(contractInfo?.propertyDepositAmountMemo)

            requireView().findViewById<TextView?>(R.id.tv_approval_detail_community_name)?.run {
                text = contractedHousing
            }
            requireView().findViewById<TextView>(R.id.tv_approval_detail_status)?.run {
                text = workflowStatusMemo
            }

            // Colors come from the EnumApprovalStatus entry whose key equals workflowStatus; if
            // the status is null or has no match, the memo text keeps the layout's colors.
            workflowStatus?.let { key ->
                EnumApprovalStatus.values().firstOrNull { it is BaseEnum && it.key == key }
                    ?.run {
                        requireView().findViewById<TextView>(R.id.tv_approval_detail_status)?.run {
                            setBackgroundColor(this@ApprovalDetailRentFragment.context!!.getCompatColor(bgColorResId))
                        }
                        requireView().findViewById<TextView>(R.id.tv_approval_detail_status)?.run {
                            setTextColor(this@ApprovalDetailRentFragment.context!!.getCompatColor(textColorResId))
                        }
                    }
            }

            requireView().findViewById<TextView?>(R.id.tv_approval_detail_step_name)?.run {
                text = stepName
            }
            requireView().findViewById<TextView?>(R.id.tv_approval_detail_step_people)?.run {
                text = approvalPersonMemo
            }
            // The rows below read from contractInfo; when it is null they keep their layout text.
            // Rent type is looked up through EnumRentType the same way as business type, even for
            // business rent approvals, where that row is hidden.
            contractInfo?.run {

                //业务类型
                requireView().findViewById<UKLRView?>(R.id.lr_approval_detail_business_type)?.run {
                    setText(leaseType?.let { key ->
                        EnumBusinessType.values()
                            .firstOrNull { it is BaseEnum && it.key == key }
                            ?.value
                    })
                }
                //合同类型
                requireView().findViewById<UKLRView?>(R.id.lr_approval_detail_rent_type)?.run {
                    //EnumRentType
                    setText(rentType?.let { key ->
                        EnumRentType.values()
                            .firstOrNull { it is BaseEnum && it.key == key }
                            ?.value
                    })
                }
                //租客
                requireView().findViewById<UKLRView?>(R.id.lr_approval_detail_tenant)?.run {

                    setText(tenantName)
                }
                //签约面积
                requireView().findViewById<UKLRView?>(R.id.lr_approval_detail_area)?.run {

                    // The area text is produced by the getArea extension on rentalArea.
                    setText(rentalArea.getArea())
                }
                //合同来源
                requireView().findViewById<UKLRView?>(R.id.lr_approval_detail_contract_source)?.run {

                    // The contract source key becomes the matching EnumContractSource value; a
                    // null key or no match passes null to setText.
                    setText(
                        contractSource?.let { key ->
                            EnumContractSource.values()
                                .firstOrNull { it is BaseEnum && it.key == key }
                                ?.value
                        }
                    )
                }
                //合同周期
                requireView().findViewById<UKLRView?>(R.id.lr_approval_detail_contract_cycle)?.run {

                    setText(getString(R.string.from_to, leaseStartDate, leaseEndDate))
                }
                //付款周期
                requireView().findViewById<UKLRView?>(R.id.lr_approval_detail_pay_cycle)?.run {

                    setText(paymentCycleMemo)
                }
                //合同金额
                requireView().findViewById<UKLRView?>(R.id.lr_approval_detail_contract_amount)?.run {

                    // The contract amount row shows the rent unit price memo as received, not a
                    // computed total.
                    setText(rentUnitPriceMemo)
                }
                //押金
                requireView().findViewById<UKLRView?>(R.id.lr_approval_detail_deposit)?.run {

                    setText(depositAmountMemo)
                }
            }

        }
    }

    /**
     * If data, contractInfo or contractId is null, the no-contract toast is shown and the method
     * returns; otherwise the route depends on approvalType.
     */
    private fun toContractDetail() {
        val contractId = data?.contractInfo?.contractId
                ?: run {
                    showToast(getString(R.string.ap_no_contract_info_tip))
                    return
                }
        // Business rent approvals open ContractBusinessDetail and house rent approvals open
        // ContractHouseDetail, each with the id and type extras. For any other approvalType the
        // click does nothing and no toast appears.
        if (approvalType == EnumApprovalType.BUSINESS_RENT_CONTRACT_APPROVAL.key) {
            ARouter.getInstance().build("/approval/ContractBusinessDetail")
                .withString("com.velnevia.approval.id", contractId)
                .withInt("com.velnevia.approval.type", approvalType)
                .navigation()
        }else if (approvalType == EnumApprovalType.HOUSE_RENT_CONTRACT_APPROVAL.key) {
            ARouter.getInstance().build("/approval/ContractHouseDetail")
                .withString("com.velnevia.approval.id", contractId)
                .withInt("com.velnevia.approval.type", approvalType)
                .navigation()
        }

    }
}
