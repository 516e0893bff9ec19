/*
 * Shows contract clauses as one flat list of section titles, each followed by its detail rows.
 * Each row kind is drawn by its own item provider, chosen by LawsData.type. setLawData keeps the
 * full list in lawData and passes only the rows whose showSelf is true to the base adapter.
 * Tapping a title's fold control flips its isExpand and copies that state into showSelf for the
 * rows after it, up to the next title; then it re-filters and redraws. approvalType is fixed at
 * construction and is read only to force a gray title background for house rent approval.
 */
package com.velnevia.approval.adapter

import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.velnevia.approval.R
import com.velnevia.approval.bean.ContractBusinessOtherFee
import com.velnevia.approval.bean.ContractBusinessRentalLaw
import com.velnevia.approval.bean.ContractDiscount
import com.velnevia.approval.bean.ContractHouseOtherFee
import com.velnevia.approval.bean.ContractHouseRentalLaw
import com.velnevia.approval.bean.ContractIncrease
import com.velnevia.approval.bean.EnumApprovalType
import com.velnevia.approval.bean.EnumDiscountType
import com.velnevia.approval.bean.LawsData
import com.velnevia.frame.expansion.gone
import com.velnevia.frame.expansion.visible
import com.velnevia.mylib.utils.getCompatColor
import com.velnevia.mylib.utils.getPrice2
import com.velnevia.mylib.wdiget.UKLRView

/**
 * approvalType defaults to the business rent contract key. The base adapter starts with null data,
 * so no rows show until setLawData is called.
 */
class LawsAdapter(val approvalType: Int = EnumApprovalType.BUSINESS_RENT_CONTRACT_APPROVAL.key)
    : MultipleItemRvAdapter<LawsData<Any>, BaseViewHolder>(null) {

    /**
     * Full list, hidden rows included; mData is always a showSelf filter of it. It stays null
     * until setLawData runs, and the fold handler force-unwraps it.
     */
    private var lawData: List<LawsData<Any>>? = null

    init {
        // position is an index into the visible, filtered mData, not into lawData. Only taps on
        // views registered with addOnClickListener in the title provider reach this listener.
        setOnItemChildClickListener { _: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int ->
            try {
                val id = view.id
                //展开/收起当前标题下的条款
                if (id == R.id.tv_contract_detail_law_fold) {
                    // The tapped row is always a title, because only the title layout registers
                    // the fold view for clicks.
                    val laws = data[position]
                    laws.isExpand = !laws.isExpand
                    var isAddSelf = false
                    // The scan starts at the visible position. That position can never be past the
                    // title's index in lawData, because hidden rows only make the visible list
                    // shorter. The scan first walks forward until it meets the title itself, then
                    // updates the rows after it. Example: lawData = [T0, a, b, T1, c] with a and b
                    // hidden gives visible = [T0, T1, c]. Tapping T1 at position 1 skips indexes 1
                    // and 2 (a and b), matches T1 at index 3, then sets showSelf on c.
                    for (i in position until lawData!!.size) {
                        if (!isAddSelf) {
                            if (laws == lawData!![i]) {
                                isAddSelf = true
                            }
                        } else if (lawData!![i].type == TYPE_TITLE) {
                            break
                        } else {
                            // Detail rows follow the title's new isExpand. The showSelf of titles
                            // is never changed here.
                            lawData!![i].showSelf = laws.isExpand
                        }
                    }
                    // The visible list is rebuilt from the full list, and the whole list is
                    // redrawn rather than animating per-item inserts or removals.
                    mData = lawData!!.filter { it.showSelf }
                    notifyDataSetChanged()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // MultipleItemRvAdapter needs this call to run registerItemProvider and set up the
        // providers below. It must run before any rows are bound.
        finishInitialize()
    }

    /**
     * The caller sets each row's initial visibility through showSelf. The list is kept by
     * reference, so fold taps later mutate the caller's LawsData objects.
     */
    fun setLawData(data: List<LawsData<Any>>) {
        this.lawData = data
        setNewData(lawData?.filter { it.showSelf })
    }

    /**
     * Each provider pairs one type constant with a layout. getViewType returns LawsData.type, so
     * every row's type must match one of these registrations. Deposit and increment rows share
     * ap_rental_increase_law. House and business rental rows share ap_rental_law.
     */
    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(object : BaseItemProvider<LawsData<String>, BaseViewHolder>() {
            override fun layout(): Int {
                return R.layout.ap_item_law_title
            }

            override fun viewType(): Int {
                return TYPE_TITLE
            }

            override fun convert(helper: BaseViewHolder, data: LawsData<String>, positon: Int) {
                // isGrayBgAndBigText picks between a gray background with textBig_20 and a
                // transparent background with textBig_16.
                if (data.isGrayBgAndBigText) {
                    helper.setBackgroundColor(R.id.ll_contract_detail_title, getCompatColor(mContext, R.color.grayBg))
                    // COMPLEX_UNIT_PX is used because getDimension already returns pixels. A
                    // scaled unit here would convert the size a second time.
                    helper.getView<TextView>(R.id.tv_contract_detail_law_title).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            mContext.resources.getDimension(R.dimen.textBig_20))
                } else {
                    helper.setBackgroundColor(R.id.ll_contract_detail_title, Color.TRANSPARENT)
                    helper.getView<TextView>(R.id.tv_contract_detail_law_title).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            mContext.resources.getDimension(R.dimen.textBig_16))
                }
                // The fold control is visible only when showExpandable is true. Its label reads
                // unfold while collapsed and fold while expanded. addOnClickListener routes its
                // taps to the listener set in init.
                helper.setText(R.id.tv_contract_detail_law_title, data.content)
                        .setGone(R.id.tv_contract_detail_law_fold, data.showExpandable)
                        .setText(R.id.tv_contract_detail_law_fold, if (!data.isExpand) R.string.unfold else R.string.fold)
                        .addOnClickListener(R.id.tv_contract_detail_law_fold)
                if (data.isExpand) {
                    // setCompoundDrawables draws a drawable only within its bounds, so the arrow
                    // is sized explicitly to 36 by 21 pixels. The up arrow marks an expanded
                    // section.
                    val drawable = mContext.getDrawable(R.mipmap.icon_arrow_up_gray)
                    drawable.setBounds(0, 0, 36, 21)
                    helper.getView<TextView>(R.id.tv_contract_detail_law_fold).setCompoundDrawables(null, null, drawable, null)
                } else {
                    val drawable = mContext.getDrawable(R.mipmap.icon_arrow_down_gray)
                    drawable.setBounds(0, 0, 36, 21)
                    helper.getView<TextView>(R.id.tv_contract_detail_law_fold).setCompoundDrawables(null, null, drawable, null)
                }
                // This runs after the isGrayBgAndBigText branch, so house rent approval titles
                // always get the gray background. Text size still follows the flag.
                if (approvalType == EnumApprovalType.HOUSE_RENT_CONTRACT_APPROVAL.key) {//房源审批 合同条款加灰色底
                    helper.setBackgroundColor(R.id.ll_contract_detail_title, getCompatColor(mContext, R.color.grayBg))
                }
            }
        })
        mProviderDelegate.registerProvider(object : BaseItemProvider<LawsData<ContractBusinessRentalLaw>, BaseViewHolder>() {
            override fun layout(): Int {
                return R.layout.ap_rental_law
            }

            override fun viewType(): Int {
                return TYPE_RENT_BUSINESS_LAW
            }

            override fun convert(helper: BaseViewHolder, data: LawsData<ContractBusinessRentalLaw>, positon: Int) {
                convertBusinessRentalLaw(helper, data, positon)
            }
        })
        mProviderDelegate.registerProvider(object : BaseItemProvider<LawsData<ContractHouseRentalLaw>, BaseViewHolder>() {
            override fun layout(): Int {
                return R.layout.ap_rental_law
            }

            override fun viewType(): Int {
                return TYPE_RENT_HOUSE_LAW
            }

            override fun convert(helper: BaseViewHolder, data: LawsData<ContractHouseRentalLaw>, positon: Int) {
                convertHouseRentalLaw(helper, data, positon)
            }
        })
        mProviderDelegate.registerProvider(object : BaseItemProvider<LawsData<ContractIncrease>, BaseViewHolder>() {
            override fun layout(): Int {
                return R.layout.ap_rental_increase_law
            }

            override fun viewType(): Int {
                return TYPE_RENT_DEPOSIT_LAW
            }

            override fun convert(helper: BaseViewHolder, data: LawsData<ContractIncrease>, positon: Int) {
                convertDeposit(helper, data, positon)//押金
            }
        })

        mProviderDelegate.registerProvider(object : BaseItemProvider<LawsData<ContractIncrease>, BaseViewHolder>() {
            override fun layout(): Int {
                return R.layout.ap_rental_increase_law
            }

            override fun viewType(): Int {
                return TYPE_RENT_INCREMENT_LAW
            }

            override fun convert(helper: BaseViewHolder, data: LawsData<ContractIncrease>, positon: Int) {
                convertIncrement(helper, data, positon)//递增
            }
        })
        mProviderDelegate.registerProvider(object : BaseItemProvider<LawsData<ContractDiscount>, BaseViewHolder>() {
            override fun layout(): Int {
                return R.layout.ap_rental_discount_law
            }

            override fun viewType(): Int {
                return TYPE_RENT_DISCOUNT_LAW
            }

            override fun convert(helper: BaseViewHolder, data: LawsData<ContractDiscount>, positon: Int) {
                convertDiscount(helper, data, positon)//优惠
            }
        })

        mProviderDelegate.registerProvider(object : BaseItemProvider<LawsData<ContractBusinessOtherFee>, BaseViewHolder>() {
            override fun layout(): Int {
                return R.layout.ap_other_fee_business_law
            }

            override fun viewType(): Int {
                return TYPE_OTHER_BUSINESS_FEE
            }

            override fun convert(helper: BaseViewHolder, data: LawsData<ContractBusinessOtherFee>, positon: Int) {
                convertOtherBusinessFee(helper, data, positon)
            }
        })

        mProviderDelegate.registerProvider(object : BaseItemProvider<LawsData<ContractHouseOtherFee>, BaseViewHolder>() {
            override fun layout(): Int {
                return R.layout.ap_other_fee_house_law
            }

            override fun viewType(): Int {
                return TYPE_OTHER_HOUSE_FEE
            }

            override fun convert(helper: BaseViewHolder, data: LawsData<ContractHouseOtherFee>, positon: Int) {
                convertOtherHouseFee(helper, data, positon)
            }
        })
    }

    /**
     * Increment rows keep the labels from the layout. incrementalDate goes to the time row and
     * incrementalVal to the percent row.
     */
    private fun convertIncrement(helper: BaseViewHolder, data: LawsData<ContractIncrease>, positon: Int) {
        val content = data.content
        helper.itemView.apply {
            findViewById<UKLRView>(R.id.lr_increase_law_time).setText(content.incrementalDate)
            findViewById<UKLRView>(R.id.lr_increase_law_percent).setText(content.incrementalVal)
        }
    }

    /**
     * Deposit rows reuse the increment layout but relabel both rows on every bind. The time row
     * becomes fee type showing incrementalVal, and the percent row becomes amount showing
     * incrementalDate, the reverse of convertIncrement.
     */
    private fun convertDeposit(helper: BaseViewHolder, data: LawsData<ContractIncrease>, positon: Int) {
        helper.getView<UKLRView>(R.id.lr_increase_law_time).apply {
            setLeftTxtStr(mContext.getString(R.string.fee_type))
            setText(data.content.incrementalVal)
        }
        helper.getView<UKLRView>(R.id.lr_increase_law_percent).apply {
            setLeftTxtStr(mContext.getString(R.string.amount))
            setText(data.content.incrementalDate)
        }
    }

    /**
     * The value decides which registered provider binds the row. Title rows must use TYPE_TITLE
     * for folding to find section ends.
     */
    override fun getViewType(t: LawsData<Any>): Int {
        return t.type
    }

    //合同审批 商铺租赁费用
    private fun convertBusinessRentalLaw(helper: BaseViewHolder, data: LawsData<ContractBusinessRentalLaw>, positon: Int) {
        val content = data.content
        // A null advancePayDays is shown as 0 days, so the pre-pay row always shows a formatted
        // day string.
        helper.itemView.apply {
            //租赁费用类型
            findViewById<UKLRView>(R.id.lr_rental_law_fee_type).setText(content.expensesTypeName)
            //单价
            findViewById<UKLRView>(R.id.lr_rental_law_single_price).setText(content.priceUnit)
            //提前付款天数
            findViewById<UKLRView>(R.id.lr_rental_law_pre_pay).setText(mContext.getString(R.string.s_day, content.advancePayDays
                    ?: 0))
            //计费周期
            findViewById<UKLRView>(R.id.lr_rental_law_pay_cycle).setText(content.paymentCycleMemo)
            //收款周期
            findViewById<UKLRView>(R.id.lr_rental_law_range_date).apply {
                // Business rows show the collection-range row with paymentCycle. House rows, which
                // use the same layout, hide it.
                visible()
                setText(content.paymentCycle)
            }

            //租赁期划分类型
            findViewById<UKLRView>(R.id.lr_rental_law_rent_period_type).setText(content.rentPeriodDivisionTypeMemo)
            //滞纳金
            findViewById<UKLRView>(R.id.lr_rental_law_late_fee_law).setText(content.surcharge)

        }
    }

    //房源审批 房屋租赁费用
    private fun convertHouseRentalLaw(helper: BaseViewHolder, data: LawsData<ContractHouseRentalLaw>, positon: Int) {
        // Unlike the business variant, the unit price is formatted through getPrice2 from
        // monthlyRent.
        val content = data.content
        helper.itemView.apply {
            //租赁费用类型
            findViewById<UKLRView>(R.id.lr_rental_law_fee_type).setText(content.rentCostName)
            //单价
            findViewById<UKLRView>(R.id.lr_rental_law_single_price).setText(getPrice2(content.monthlyRent))
            //提前付款天数
            findViewById<UKLRView>(R.id.lr_rental_law_pre_pay).setText(content.advancePaymentDays?.let {
                // This runs only when advancePaymentDays is non-null. Otherwise setText receives
                // null instead of a 0-day fallback.
                mContext.getString(R.string.s_day, it)
            })
            //计费周期
            findViewById<UKLRView>(R.id.lr_rental_law_pay_cycle).setText(content.paymentCycleName)
            //收款周期
            findViewById<UKLRView>(R.id.lr_rental_law_range_date).apply {
                // House rows have no collection range, so the row is removed from the layout
                // rather than left blank.
                gone()
            }
            //租赁期划分类型
            findViewById<UKLRView>(R.id.lr_rental_law_rent_period_type).setText(content.rentPeriodDivisionTypeName)
            //滞纳金
            findViewById<UKLRView>(R.id.lr_rental_law_late_fee_law).setText(content.surchargeMemo)
        }
    }

    private fun convertDiscount(helper: BaseViewHolder, data: LawsData<ContractDiscount>, position: Int) {
        val content = data.content
        helper.itemView.apply {
            // All discount types share one view type, so a recycled holder may last have shown
            // another type. Each branch therefore sets the labels and the discount row's
            // visibility explicitly. Unknown type keys fall to else with generic discount labels.
            when (content.discountType) {
                EnumDiscountType.SHORT_PRICE.key -> {
                    findViewById<UKLRView>(R.id.lr_discount_law_discount).setLeftTxtStr(mContext.getString(R.string.short_amount))
                    findViewById<UKLRView>(R.id.lr_discount_law_validaty_period).setLeftTxtStr(mContext.getString(R.string.discount_period))
                    findViewById<UKLRView>(R.id.lr_discount_law_discount).visible()
                }
                EnumDiscountType.DISCOUNT_SINGLE_PRICE.key -> {
                    findViewById<UKLRView>(R.id.lr_discount_law_discount).setLeftTxtStr(mContext.getString(R.string.short_cut))
                    findViewById<UKLRView>(R.id.lr_discount_law_validaty_period).setLeftTxtStr(mContext.getString(R.string.discount_period))
                    findViewById<UKLRView>(R.id.lr_discount_law_discount).visible()
                }
                EnumDiscountType.SHORT_SINGLE_PRICE.key -> {
                    findViewById<UKLRView>(R.id.lr_discount_law_discount).setLeftTxtStr(mContext.getString(R.string.short_single_amount))
                    findViewById<UKLRView>(R.id.lr_discount_law_validaty_period).setLeftTxtStr(mContext.getString(R.string.discount_period))
                    findViewById<UKLRView>(R.id.lr_discount_law_discount).visible()
                }
                // Free apartment and free rent have no discount amount. The row is hidden, and the
                // validity row is labeled as a date instead of a period. discountMemo is still
                // written into the hidden row below.
                EnumDiscountType.FREE_APARTMENT.key, EnumDiscountType.FREE_RENT.key -> {
                    findViewById<UKLRView>(R.id.lr_discount_law_validaty_period).setLeftTxtStr(mContext.getString(R.string.discount_date))
                    findViewById<UKLRView>(R.id.lr_discount_law_discount).gone()
                }
                else -> {
                    findViewById<UKLRView>(R.id.lr_discount_law_discount).setLeftTxtStr(mContext.getString(R.string.discount))
                    findViewById<UKLRView>(R.id.lr_discount_law_validaty_period).setLeftTxtStr(mContext.getString(R.string.discount_period))
                    findViewById<UKLRView>(R.id.lr_discount_law_discount).visible()
                }
            }

            //优惠类型
            findViewById<UKLRView>(R.id.lr_discount_law_type).setText(content.discountTypeName)
            //优惠有效期
            findViewById<UKLRView>(R.id.lr_discount_law_validaty_period).setText(content.expiryDateMemo)
            //优惠
            findViewById<UKLRView>(R.id.lr_discount_law_discount).setText(content.discountMemo)
            // The remark row keeps its label from the layout and shows the remark as given.
            findViewById<UKLRView>(R.id.lr_discount_law_remark).setText(content.remark)
        }
    }

    /**
     * House other-fee rows show five fields straight from the bean with no formatting. The payment
     * name goes into the row with id lr_other_fee_late_fee_law.
     */
    private fun convertOtherHouseFee(helper: BaseViewHolder, data: LawsData<ContractHouseOtherFee>, positon: Int) {
        val content = data.content
        helper.itemView.apply {
            //费用类型
            findViewById<UKLRView>(R.id.lr_other_fee_type).setText(content.expensesCourseName)

            //计费周期
            findViewById<UKLRView>(R.id.lr_other_fee_charg_cycle).setText(content.chargeCycle)

            //单价
            findViewById<UKLRView>(R.id.lr_other_fee_price).setText(content.unitPrice)

            //计量单位
            findViewById<UKLRView>(R.id.lr_other_fee_metering_unit).setText(content.measuringUnit)

            //收款周期
            findViewById<UKLRView>(R.id.lr_other_fee_late_fee_law).setText(content.paymentName)
        }
    }

    /**
     * advancePayDays is passed to the day format as-is, without the 0 fallback used in
     * convertBusinessRentalLaw.
     */
    private fun convertOtherBusinessFee(helper: BaseViewHolder, data: LawsData<ContractBusinessOtherFee>, positon: Int) {
        val content = data.content
        helper.itemView.apply {
            //费用类型
            findViewById<UKLRView>(R.id.lr_other_fee_type).setText(content.expensesTypeName)

            //单位
            findViewById<UKLRView>(R.id.lr_other_fee_single_price).setText(content.priceUnit)

            //提前出款日
            findViewById<UKLRView>(R.id.lr_other_fee_pre_pay_day).setText(mContext.getString(R.string.s_day, content.advancePayDays))

            //收款周期
            findViewById<UKLRView>(R.id.lr_other_fee_pay_cycle).setText(content.paymentCycleMemo)

            //开始结束日期
            findViewById<UKLRView>(R.id.lr_other_fee_start_end_date).setText(content.paymentCycle)

            //租赁期划分类型
            findViewById<UKLRView>(R.id.lr_other_fee_divide_type).setText(content.rentPeriodDivisionTypeMemo)

            //滞纳金
            findViewById<UKLRView>(R.id.lr_other_fee_late_fee_law).setText(content.surcharge)
        }
    }


    /**
     * View-type keys stored in LawsData.type. Each value must be distinct because each one selects
     * exactly one registered provider. TYPE_TITLE is the only type the fold scan treats as a
     * section boundary.
     */
    companion object {
        const val TYPE_TITLE = 0
        const val TYPE_RENT_HOUSE_LAW = 1
        const val TYPE_RENT_DEPOSIT_LAW = 2
        const val TYPE_RENT_INCREMENT_LAW = 3
        const val TYPE_RENT_DISCOUNT_LAW = 4
        const val TYPE_OTHER_HOUSE_FEE = 5
        const val TYPE_RENT_BUSINESS_LAW = 6
        const val TYPE_OTHER_BUSINESS_FEE = 7
    }

}
