/*
 * Fills the contract detail screen from the view model's contractBaseInfo, then adds either a
 * company or a personal tenant block depending on the tenant's customer type. After that, it
 * adjusts rows by approval type. setData and lazyLoad both lead to the same setDataToView pass.
 * setData runs it only once mViewInit is set and contractBaseInfo is non-null. For house rent
 * approvals that have co-residents, the pass also embeds a ContractLiveTogetherFragment as a child
 * fragment.
 */
package com.velnevia.approval.fragment

import android.view.ViewStub
import android.widget.TextView
import com.velnevia.approval.R
import com.velnevia.approval.bean.EnumApprovalType
import com.velnevia.approval.bean.EnumBusinessType
import com.velnevia.approval.bean.EnumCeritificateType
import com.velnevia.approval.bean.EnumCustomType
import com.velnevia.frame.expansion.gone
import com.velnevia.mylib.bean.BaseEnum
import com.velnevia.mylib.utils.getArea
import com.velnevia.mylib.utils.getCompatColor
import com.velnevia.mylib.utils.getPrice2
import com.velnevia.mylib.wdiget.UKLRView

/**
 * 合同房屋信息
 */
class ContractHouseInfoFragment : AbsContractDetailFragment() {


    override fun LayoutId(): Int = R.layout.ap_fragment_contract_house_info

    override fun setData() {
        if (mViewInit && viewModel.contractBaseInfo != null) {
            setDataToView()
        }
    }

    override fun lazyLoad() {
        setDataToView()
    }

    /**
     * Every field is read from contractBaseInfo or its tenantDetailVO inside run scopes, so a null
     * contractBaseInfo skips both blocks. Even then, the approval-type branch at the end still
     * runs.
     */
    private fun setDataToView() {
        viewModel.run {
            contractBaseInfo?.run {
                // Picks the first EnumBusinessType constant that is a BaseEnum and whose key
                // equals leaseType. If none matches, the row receives null.
                requireView().findViewById<UKLRView>(R.id.lr_contract_detail_business_type).run {
                    setText(
                        EnumBusinessType.values()
                            .find { it is BaseEnum && it.key == leaseType }?.value
                    )
                }
                requireView().findViewById<UKLRView>(R.id.lr_contract_detail_sign_house)
                    .setText(rentName)
                requireView().findViewById<UKLRView>(R.id.lr_contract_detail_rent_area)
                    .setText(rentalArea.getArea())
                requireView().findViewById<UKLRView>(R.id.lr_contract_detail_contract_number)
                    .setText(contractNo)
                requireView().findViewById<UKLRView>(R.id.lr_contract_detail_contract_type)
                    .setText(contractTypeName)
                requireView().findViewById<UKLRView>(R.id.lr_contract_detail_contract_source)
                    .setText(contractSourceName)
                requireView().findViewById<UKLRView>(R.id.lr_contract_detail_sign_date)
                    .setText(sigingDate)
                // The rent period is shown only when both dates are non-empty, formatted through
                // the from_to string. If either date is null or empty, the row gets "".
                requireView().findViewById<UKLRView>(R.id.lr_contract_detail_contract_cycle)
                    .setText((leaseStartDate.isNullOrEmpty() || leaseEndDate.isNullOrEmpty()).let {
                        if (it) "" else getString(R.string.from_to, leaseStartDate, leaseEndDate)
                    })
                requireView().findViewById<UKLRView>(R.id.lr_contract_detail_sign_operator)
                    .setText(responsiblePersonName)
                requireView().findViewById<UKLRView>(R.id.lr_contract_detail_total_price)
                    .setText(getString(R.string.s_yuan, allPrice.getPrice2()))
            }
            contractBaseInfo?.tenantDetailVO?.run {
                // Any customerType other than the PERSON key, including null, takes the company
                // path.
                if (customerType != EnumCustomType.PERSON.key) {
                    requireView().findViewById<ViewStub>(R.id.stub_contract_detail_tenantry_company)
                        .inflate()
                    requireView().findViewById<TextView>(R.id.tv_contract_detail_company_name)
                        .setText(tenantName)
                    requireView().findViewById<UKLRView>(R.id.lr_contract_detail_company_phone)
                        .setText(contactPhone)
                    requireView().findViewById<UKLRView>(R.id.lr_contract_detail_company_contact)
                        .setText(contactName)
                    requireView().findViewById<TextView>(R.id.tv_contract_detail_company_auth)
                        .setText(authStatus)
                    // The auth label is restyled to the normal text color on a gray background
                    // only when authStatusType is not the YES key. Otherwise the layout's own
                    // styling stays.
                    if (authStatusType != EnumCeritificateType.YES.key) {
                        requireView().findViewById<TextView>(R.id.tv_contract_detail_company_auth)
                            .setTextColor(context!!.getCompatColor(R.color.textColorNormal))
                        requireView().findViewById<TextView>(R.id.tv_contract_detail_company_auth)
                            .setBackgroundColor(
                                context!!.getCompatColor(R.color.grayLight)
                            )
                    }
                } else {
                    // The personal path inflates its own stub, which also carries gender and
                    // certificate number.
                    requireView().findViewById<ViewStub>(R.id.stub_contract_detail_tenantry_personal)
                        .inflate()
                    requireView().findViewById<TextView>(R.id.tv_contract_detail_tenant_name)
                        .setText(tenantName)
                    requireView().findViewById<UKLRView>(R.id.lr_contract_detail_gender)
                        .setText(certificateGender)
                    requireView().findViewById<UKLRView>(R.id.lr_contract_detail_tenant_phone)
                        .setText(contactPhone)
                    requireView().findViewById<UKLRView>(R.id.lr_contract_detail_id_number)
                        .setText(certificateNum)
                    requireView().findViewById<TextView>(R.id.tv_contract_detail_tenant_auth)
                        .setText(authStatus)
                    if (authStatusType != EnumCeritificateType.YES.key) {
                        requireView().findViewById<TextView>(R.id.tv_contract_detail_tenant_auth)
                            .setTextColor(context!!.getCompatColor(R.color.textColorNormal))
                        requireView().findViewById<TextView>(R.id.tv_contract_detail_tenant_auth)
                            .setBackgroundColor(
                                context!!.getCompatColor(R.color.grayLight)
                            )
                    }
                }
            }
            // Approval types other than these two leave the contract number and rent type rows as
            // they are.
            if (approvalType == EnumApprovalType.BUSINESS_RENT_CONTRACT_APPROVAL.key) {
                // Business rent approvals hide the contract number. They also reuse the rent-type
                // row with a house source type label and the sub-purpose name.
                requireView().findViewById<UKLRView>(R.id.lr_contract_detail_contract_number).gone()
                requireView().findViewById<UKLRView>(R.id.lr_contract_detail_rent_type)
                    .setLeftTxtStr(context?.getString(R.string.house_source_type))
                requireView().findViewById<UKLRView>(R.id.lr_contract_detail_rent_type)
                    .setText(contractBaseInfo?.subPurposeName)
            } else if (approvalType == EnumApprovalType.HOUSE_RENT_CONTRACT_APPROVAL.key) {
                requireView().findViewById<UKLRView>(R.id.lr_contract_detail_rent_type)
                    .setText(contractBaseInfo?.rentTypeName)
                // The co-resident section is added only when this list is non-null and non-empty.
                contractBaseInfo?.contractTenantInmateVOList?.run {
                    if (isNotEmpty()) {
                        val liveTogetherFragment = ContractLiveTogetherFragment()
                        // replace removes any fragment already in the container before adding this
                        // one. commit schedules the transaction rather than running it at once.
                        childFragmentManager.beginTransaction()
                            .replace(
                                R.id.fl_contract_detail_live_together,
                                liveTogetherFragment, "liveTogether"
                            )
                            .commit()
                        liveTogetherFragment.setData()
                    }
                }


            }
        }


    }
}
