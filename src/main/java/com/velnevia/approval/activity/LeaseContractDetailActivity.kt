/*
 * Shows the detail of a lease contract under refund approval. initData fills contractId and
 * approvalType from the route extras, picks a title from the type, observes the view model's live
 * data and then asks the view model for the contract detail. When a value arrives, initHeader
 * fills the fixed rows for contract, payer, payee and refund info. It then builds one row per due
 * bill and one per actual bill, each list ending in a total row. A blank id or a null result shows
 * the empty state, and a failure shows the failed state with its message.
 */
package com.velnevia.approval.activity

import android.os.Bundle
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.velnevia.approval.R
import com.velnevia.approval.bean.EnumApprovalType
import com.velnevia.approval.bean.EnumBusinessType
import com.velnevia.approval.bean.EnumContractSource
import com.velnevia.approval.bean.EnumContractType
import com.velnevia.approval.bean.EnumLeaseRequest
import com.velnevia.approval.bean.RefundContractDetail
import com.velnevia.approval.viewmodel.LeaseContractDetailViewModel
import com.velnevia.frame.common.BaseActivity
import com.velnevia.frame.common.InstallViewModel
import com.velnevia.frame.dialog.UKLoadingLayout
import com.velnevia.frame.expansion.gone
import com.velnevia.frame.expansion.visible
import com.velnevia.mylib.bean.BaseEnum
import com.velnevia.mylib.utils.getArea
import com.velnevia.mylib.utils.getCompatColor
import com.velnevia.mylib.utils.getDimen
import com.velnevia.mylib.utils.getSignPrice2
import com.velnevia.mylib.wdiget.UKLRView
import java.math.BigDecimal

@InstallViewModel(
    viewModelclass = LeaseContractDetailViewModel::class
)
class LeaseContractDetailActivity : BaseActivity<LeaseContractDetailViewModel>(){
    override fun LayoutId(): Int {
        return R.layout.ap_activity_refund_contract_detail
    }
    /**
     * Set by inject from the "com.velnevia.approval.id" extra. If it is null or blank, no request
     * is made and the empty state is shown.
     */
    @JvmField
    @Autowired(name = "com.velnevia.approval.id")
    var contractId:String ? = null
    /**
     * Starts at 0 and keeps that value when the extra is absent. It picks the page title and
     * whether initHeader shows the house-rent rows.
     */
    @JvmField
    @Autowired(name = "com.velnevia.approval.type")
    var approvalType:Int ? = 0
    override fun initData(savedInstanceState: Bundle?) {
        // Must run first, since the title choice and the request below both read the injected
        // fields and would otherwise see only their defaults.
        ARouter.getInstance().inject(this)
        // A type that matches neither refund key, null included, falls to the generic
        // contract_info title.
        val title = when(approvalType){
            EnumApprovalType.BUSINESS_RENT_CONTRACT_REFUND_APPROVAL.key->getString(R.string.business_rent_refund_contract_info)
            EnumApprovalType.HOUSE_RENT_CONTRACT_REFUND_APPROVAL.key->getString(R.string.house_rent_fefund_contract_info)
            else-> getString(R.string.contract_info)
        }
        setTitle(title)
        // The first lambda gets each delivered value: non-null fills the page, null shows the
        // empty state. The second gets a failure, ignores its first argument and passes the string
        // to loadFailed.
        viewModel.liveData.onObserver (this,{
            if (it != null)initHeader(it) else installLoadingLayout().loadEmpty()
        },{ _, s ->
            installLoadingLayout().loadFailed(s)
        })
        if (contractId.isNullOrBlank()) {
            installLoadingLayout().loadEmpty()
        } else {
            // The blank check above makes contractId non-null here. A null approvalType is sent as
            // 0.
            viewModel.getContractDetail(contractId!!, approvalType ?: 0)
        }
        initListener()
    }

    override fun initListener() {
    }

    /**
     * The layout that shows the empty and failed states for this page.
     */
    override fun installLoadingLayout(): UKLoadingLayout {
        return findViewById(R.id.loading_lease_contract_detail)
    }

    /**
     * Each section is skipped when its object is null, and its rows keep whatever the layout
     * shows. Every enum label is found by scanning that enum's values that are BaseEnum and taking
     * the first one whose key equals the field. A null field or a key with no match sets null
     * text.
     */
    private fun initHeader(data:RefundContractDetail){
        data.contractInfo?.let {
            findViewById<UKLRView>(R.id.lr_contract_detail_contract_number).setText(it.contractSerial)
            findViewById<UKLRView>(R.id.lr_contract_detail_business_type).setText(it.leaseType?.let { key ->
                EnumBusinessType.values().filterIsInstance<BaseEnum>().firstOrNull { type -> type.key == key }?.value
            })
            findViewById<UKLRView>(R.id.lr_contract_detail_sign_house).setText(it.rentName)
            findViewById<UKLRView>(R.id.lr_contract_detail_contract_type).setText(it.contractType?.let { key ->
                EnumContractType.values().filterIsInstance<BaseEnum>().firstOrNull { type -> type.key == key }?.value
            })
            findViewById<UKLRView>(R.id.lr_contract_detail_contract_source).setText(it.contractSource?.let { key ->
                EnumContractSource.values().filterIsInstance<BaseEnum>().firstOrNull { source -> source.key == key }?.value
            })
            findViewById<UKLRView>(R.id.lr_contract_detail_sign_date).setText(it.sigingDate)
            findViewById<UKLRView>(R.id.lr_contract_detail_rent_area).setText(it.rentalArea.getArea())
            // The cycle row is the from_to string formatted with the lease start date first and
            // the end date second.
            findViewById<UKLRView>(R.id.lr_contract_detail_contract_cycle).setText(getString(R.string.from_to,it.leaseStartDate,it.leaseEndDate))
            findViewById<UKLRView>(R.id.lr_contract_detail_rent_deposit).setText(it.depositAmountMemo)
            findViewById<UKLRView>(R.id.lr_contract_detail_property_deposit).setText(it.propertyAmountMemo)
            findViewById<UKLRView>(R.id.lr_contract_detail_total_amount).setText(it.allPrice.getSignPrice2())
            findViewById<UKLRView>(R.id.lr_contract_detail_sign_operator).setText(it.responsiblePersonName)
            // Only for a house rent refund approval: the deposit row is relabelled as house
            // deposit, the payment cycle and unit price rows are shown and filled, and the
            // property deposit row is hidden. Any other type keeps these rows as the layout has
            // them.
            if (approvalType?.let {
                    it == EnumApprovalType.HOUSE_RENT_CONTRACT_REFUND_APPROVAL.key} == true){
                findViewById<UKLRView>(R.id.lr_contract_detail_rent_deposit).setLeftTxtStr(getString(R.string.house_deposit))
                visible(findViewById<UKLRView>(R.id.lr_contract_detail_pay_cycle))
                visible(findViewById<UKLRView>(R.id.lr_contract_detail_single_price))
                findViewById<UKLRView>(R.id.lr_contract_detail_pay_cycle).setText(it.paymentCycleMemo)
                findViewById<UKLRView>(R.id.lr_contract_detail_single_price).setText(it.rentUnitPriceMemo)
                gone(findViewById<UKLRView>(R.id.lr_contract_detail_property_deposit))
            }
            // The pay day row is hidden first and shown again only when advancePaymentDays is
            // non-null, with the value formatted through s_day.
            gone(findViewById<UKLRView>(R.id.lr_contract_detail_pay_day))
            it.advancePaymentDays?.let {
                visible(findViewById<UKLRView>(R.id.lr_contract_detail_pay_day))
                findViewById<UKLRView>(R.id.lr_contract_detail_pay_day).setText(getString(R.string.s_day,it))
            }
        }
        data.payerInfo?.let {
            findViewById<UKLRView>(R.id.lr_contract_detail_tenant_name) .setText(it.payerName)
            findViewById<UKLRView>(R.id.lr_contract_detail_tenant_phone) .setText(it.payerPhone)
            findViewById<UKLRView>(R.id.lr_contract_detail_tenant_opering_bank) .setText(it.billPayerOpenAccount)
            findViewById<UKLRView>(R.id.lr_contract_detail_tenant_account_receivable) .setText(it.billPayerCard)
        }

        data.billGatheringInfo?.let {
            findViewById<UKLRView>(R.id.lr_contract_detail_lessor_name) .setText(it.billGatheringName)
            findViewById<UKLRView>(R.id.lr_contract_detail_lessor_opening_name) .setText(it.billGatheringOpenName)
            findViewById<UKLRView>(R.id.lr_contract_detail_lessor_opening_bank) .setText(it.billGatheringOpenAccount)
            findViewById<UKLRView>(R.id.lr_contract_detail_lessor_account_receivable) .setText(it.billGatheringCard)
        }
        data.refundInfo?.let {
            findViewById<UKLRView>(R.id.lr_contract_detail_cancel_lease_operator).setText(it.operatorUserName)
            findViewById<UKLRView>(R.id.lr_contract_detail_initator_termination).setText(it.requestOfType?.let { key ->
                EnumLeaseRequest.values().filterIsInstance<BaseEnum>().firstOrNull { request -> request.key == key }?.value
            })
            findViewById<UKLRView>(R.id.lr_contract_detail_settlement_currency).setText(it.settlementCurrency)
            findViewById<UKLRView>(R.id.lr_contract_detail_last_pay_day).setText(it.advancePayTime)
            findViewById<UKLRView>(R.id.lr_contract_detail_rent_refund_date).setText(it.contractCheckoutDate)
            // When leaseDateSurplusDay is null, the surplus days row is not set at all.
            it.leaseDateSurplusDay?.let {
                findViewById<UKLRView>(R.id.lr_contract_detail_surplus_days).setText(getString(R.string.s_day,it))
            }
        }
        // Running sum of refundPrice over the due bills. For example, bills of 100.00 and 50.50
        // give 150.50 in the total row. A null or empty list still adds a total row showing zero.
        var amount = BigDecimal.ZERO
        data.shouldBills?.forEach {
            // Each bill row is added to ll_contract_detail_should_fee. The container is not
            // cleared first, so every delivered value appends another set of rows after the ones
            // already there.
            UKLRView(this).run {  rightBold = true
                setLeftTextColor(getCompatColor(this@LeaseContractDetailActivity, R.color.textColorLight))
                layoutParams= LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                    setMargins(getDimen(this@LeaseContractDetailActivity, R.dimen.space_x), getDimen(this@LeaseContractDetailActivity, R.dimen.space),
                        getDimen(this@LeaseContractDetailActivity, R.dimen.space_x), getDimen(this@LeaseContractDetailActivity, R.dimen.space))
                }
                rightGravity = 4
                // A fixed fallback label is used when chargeTypeName is null.
                setLeftTxtStr(it.chargeTypeName?:"费用类型")
                text = it.refundPrice.getSignPrice2()
                // The sum is reassigned because BigDecimal.add returns a new value rather than
                // changing amount.
                amount =  amount.add( it.refundPrice)
                this@LeaseContractDetailActivity.findViewById<LinearLayout>(R.id.ll_contract_detail_should_fee).addView(this)
            }
        }
        // The due total row goes after the bill rows. Unlike them, it does not set the light left
        // text colour.
        UKLRView(this).run {
            rightBold = true
            layoutParams= LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                setMargins(getDimen(this@LeaseContractDetailActivity, R.dimen.space_x), getDimen(this@LeaseContractDetailActivity, R.dimen.space),
                    getDimen(this@LeaseContractDetailActivity, R.dimen.space_x), getDimen(this@LeaseContractDetailActivity, R.dimen.space))
            }
            rightGravity = 4
            setLeftTxtStr(getString(R.string.pay_receive_refund_total_amount))
            text = amount.getSignPrice2()
            this@LeaseContractDetailActivity.findViewById<LinearLayout>(R.id.ll_contract_detail_should_fee).addView(this)

        }
        // Same pattern as the due bills, summed separately and placed in
        // ll_contract_detail_actual_fee.
        var actualAmount = BigDecimal.ZERO
        data.actualBills?.forEach {
            UKLRView(this).run {
                setLeftTextColor(getCompatColor(this@LeaseContractDetailActivity, R.color.textColorLight))
                rightBold = true
                layoutParams= LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                    setMargins(getDimen(this@LeaseContractDetailActivity, R.dimen.space_x), getDimen(this@LeaseContractDetailActivity, R.dimen.space),
                        getDimen(this@LeaseContractDetailActivity, R.dimen.space_x), getDimen(this@LeaseContractDetailActivity, R.dimen.space))
                }
                rightGravity = 4
                setLeftTxtStr(it.chargeTypeName?:"费用类型")
                text = it.refundPrice.getSignPrice2()

                actualAmount =  actualAmount.add( it.refundPrice)
                this@LeaseContractDetailActivity.findViewById<LinearLayout>(R.id.ll_contract_detail_actual_fee).addView(this)
            }
        }
        // The actual total row is the last one on the page and, unlike the other rows, has a
        // bottom margin of 0.
        UKLRView(this).run {
            rightBold = true
            layoutParams= LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                setMargins(getDimen(this@LeaseContractDetailActivity, R.dimen.space_x), getDimen(this@LeaseContractDetailActivity, R.dimen.space),
                    getDimen(this@LeaseContractDetailActivity, R.dimen.space_x), 0)
            }
            rightGravity = 4
            setLeftTxtStr(getString(R.string.actual_pay_receive_refund_total_amount))
            text = actualAmount.getSignPrice2()
            this@LeaseContractDetailActivity.findViewById<LinearLayout>(R.id.ll_contract_detail_actual_fee).addView(this)
        }
    }
}
