/*
 * Shows a paged list of approval records in a RecyclerView, with one of two row layouts chosen per
 * item. getViewType sends items whose isHousingApproval is true to the listing-approval row (view
 * type 1) and all others to the general row (view type 0), and one registered provider binds each
 * type. installData takes each loaded page and reads howLoad at call time to either replace or
 * append rows, move nextPage on, and end or complete load-more. Callers must set howLoad before
 * each installData call.
 */
package com.velnevia.approval.fragment

import android.content.Context

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.velnevia.approval.R
import com.velnevia.approval.bean.ApprovalList
import com.velnevia.approval.bean.EnumApprovalStatus
import com.velnevia.approval.bean.EnumApprovalType
import com.velnevia.approval.bean.EnumBusinessType
import com.velnevia.approval.bean.EnumRentType
import com.velnevia.frame.common.CommonAdapter
import com.velnevia.mylib.bean.BaseEnum
import com.velnevia.mylib.utils.getArea
import com.velnevia.mylib.utils.getCompatColor
import com.velnevia.mylib.wdiget.UKLRView
import com.velnevia.mylib.wdiget.UKLoadMoreView

/**
 * The base is built with no data; rows only arrive through installData. The constructor context is
 * used for colour lookups, while the base adapter's mContext is used for label strings.
 */
class ApprovalListAdapter(var context: Context) : MultipleItemRvAdapter<ApprovalList, BaseViewHolder>(null) {

    /**
     * Only used as the short-page threshold in installData, and values below 10 count as 10:
     * pageSize 5 gives a threshold of 10, while pageSize 20 gives 20.
     */
    var pageSize = 10
    /**
     * Page number the caller should request next: a first load or refresh resets it to 2, and each
     * load-more adds 1.
     */
    var nextPage = 1
    /**
     * Renames the generated property setter for the JVM, since otherwise it would have the same
     * signature as the explicit setHowLoad(Int) below and fail to compile.
     */
    @set:JvmName("howLoad")
    var howLoad = CommonAdapter.LOAD_FIRST

    /**
     * Java-facing setter that writes the same field as the property setter.
     */
    fun setHowLoad(howLoad: Int) {
        this.howLoad = howLoad
    }

    /**
     * finishInitialize sets up the provider delegate that registerItemProvider fills in, so it
     * must run before any row is bound.
     */
    init {
        finishInitialize()
        setLoadMoreView(UKLoadMoreView())
    }

    /**
     * The end-of-list test prefers page info: with currentPage 3 and totalPage 3, 3 >= 3 ends
     * loading. If either value is null, it falls back to the page size, so 7 items against a
     * threshold of 10 ends loading, and a null list counts as 0 items and also ends it.
     */
    fun installData(dataList: List<ApprovalList>?, currentPage: Int? = null, totalPage: Int? = null) {
        when (howLoad) {
            // A first load and a refresh behave the same: the whole list is replaced, and nextPage
            // is set to 2 because page 1 was just shown.
            CommonAdapter.LOAD_FIRST -> {
                nextPage = 2
                setNewData(dataList)
                // Without page info, a short page means there is nothing more to load
                val noMore = currentPage?.let { page -> totalPage?.let { page >= it } }
                        ?: ((dataList?.size ?: 0) < if (pageSize > 10) pageSize else 10)
                if (noMore) {
                    // Passing false keeps the footer visible in its no-more state instead of
                    // removing it.
                    loadMoreEnd(false)
                }
            }
            CommonAdapter.LOAD_REFRESH -> {
                nextPage = 2
                setNewData(dataList)
                val noMore = currentPage?.let { page -> totalPage?.let { page >= it } }
                        ?: ((dataList?.size ?: 0) < if (pageSize > 10) pageSize else 10)
                if (noMore) {
                    loadMoreEnd(false)
                }
            }
            // nextPage is incremented even when dataList is null, but rows are only appended when
            // a list is present.
            CommonAdapter.LOAD_MORE -> {
                nextPage++
                dataList?.apply { addData(this) }
                val noMore = currentPage?.let { page -> totalPage?.let { page >= it } }
                        ?: ((dataList?.size ?: 0) < if (pageSize > 10) pageSize else 10)
                if (noMore) {
                    loadMoreEnd(false)
                } else {
                    // Tells the footer this page has finished loading so the next scroll to the
                    // bottom can request another page.
                    loadMoreComplete()
                }
            }
            else -> {

            }
        }
    }

    /**
     * The two providers return view types 0 and 1, which must match the values getViewType
     * returns.
     */
    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(object : BaseItemProvider<ApprovalList, BaseViewHolder>() {
            override fun layout() = R.layout.ap_item_approval

            override fun convert(helper: BaseViewHolder, item: ApprovalList, position: Int) {
                helper.setText(R.id.tv_item_approval_status, item.workflowStatusMemo)
                        .setText(R.id.tv_item_approval_type, item.workflowTypeMemo)
                        .setText(R.id.tv_item_approval_time, item.createDateMemo)
                val leaseType = item.leaseType
                // Shows the display value of the EnumBusinessType constant whose key equals
                // leaseType; a null leaseType or no matching key sets null text.
                helper.getView<UKLRView>(R.id.lr_item_approval_business_type).setText(
                        leaseType?.let { key ->
                            EnumBusinessType.values().filterIsInstance<BaseEnum>().firstOrNull { it.key == key }?.value
                        }
                )
                helper.getView<UKLRView>(R.id.lr_item_approval_tenant).setText(item.tenantry)
                helper.getView<UKLRView>(R.id.lr_item_approval_address).setText(item.contractedHousing)
                helper.getView<UKLRView>(R.id.lr_item_approval_area).setText(item.rentalArea)
                helper.getView<UKLRView>(R.id.lr_item_approval_cycle).setText(item.contractCycle)
                helper.getView<UKLRView>(R.id.lr_item_approval_contract_price).setText(item.unitPrice)
                helper.setText(R.id.tv_item_approval_status, item.workflowStatusMemo)
                // Each branch sets the visibility of the same four optional rows, so a recycled
                // view keeps nothing from its previous item. With setGone, true shows a row and
                // false hides it.
                when (item.workflowType) {
                // 退租审批
                    EnumApprovalType.BUSINESS_RENT_CONTRACT_REFUND_APPROVAL.type,
                    EnumApprovalType.HOUSE_RENT_CONTRACT_REFUND_APPROVAL.type -> {
                        // Refund approvals show the refund amount and date and hide the area and
                        // rent-type rows.
                        helper.getView<UKLRView>(R.id.lr_item_approval_actual_price).setText(item.refundRentAmountMemo)
                        helper.getView<UKLRView>(R.id.lr_item_approval_refund_date).setText(item.refundRentDate)
                        helper.setGone(R.id.lr_item_approval_area, false)
                                .setGone(R.id.lr_item_approval_actual_price, true)
                                .setGone(R.id.lr_item_approval_refund_date, true)
                                .setGone(R.id.lr_item_approval_rent_type, false)
                    }
                // 住宅签约审批
                    EnumApprovalType.HOUSE_RENT_CONTRACT_APPROVAL.type -> {
                        helper.getView<UKLRView>(R.id.lr_item_approval_cycle).setText(item.contractCycle)
                        helper.setGone(R.id.lr_item_approval_area, true)
                                .setGone(R.id.lr_item_approval_actual_price, false)
                                .setGone(R.id.lr_item_approval_refund_date, false)
                                .setGone(R.id.lr_item_approval_rent_type, true)
                        // Rent type is mapped from its key through EnumRentType in the same way as
                        // lease type; no match leaves null text.
                        val rentType = item.rentType
                        helper.getView<UKLRView>(R.id.lr_item_approval_rent_type).setText(
                                rentType?.let { key ->
                                    EnumRentType.values().filterIsInstance<BaseEnum>().firstOrNull { it.key == key }?.value
                                }
                        )

                    }
                    else -> {
                        helper.getView<UKLRView>(R.id.lr_item_approval_cycle).setText(item.contractCycle)
                        helper.setGone(R.id.lr_item_approval_area, true)
                                .setGone(R.id.lr_item_approval_actual_price, false)
                                .setGone(R.id.lr_item_approval_refund_date, false)
                                .setGone(R.id.lr_item_approval_rent_type, false)
                    }
                }
                // The status label is coloured by workflowStatus. The waiting state uses fixed
                // orange resources, while the complete and refused states take their text and
                // background colours from the status enum.
                when (item.workflowStatus) {
                // 等待审批
                    EnumApprovalStatus.WAITING_APPROVAL.key -> {
                        helper.setTextColor(R.id.tv_item_approval_status,
                                context.getCompatColor(R.color.orange))
                        helper.setBackgroundColor(R.id.tv_item_approval_status,
                                context.getCompatColor(R.color.orangeLight))
                    }
                // 审批完成
                    EnumApprovalStatus.APPROVAL_COMPLETE.key -> {

                        helper.setTextColor(R.id.tv_item_approval_status,
                                context.getCompatColor(EnumApprovalStatus.APPROVAL_COMPLETE.getTextColorResId()))
                        helper.setBackgroundColor(R.id.tv_item_approval_status,
                                context.getCompatColor(EnumApprovalStatus.APPROVAL_COMPLETE.getBgColorResId()))

                    }
                // 审批拒绝
                    EnumApprovalStatus.APPROVAL_REFUSE.key -> {
                        helper.setTextColor(R.id.tv_item_approval_status,
                                context.getCompatColor(EnumApprovalStatus.APPROVAL_REFUSE.getTextColorResId()))
                        helper.setBackgroundColor(R.id.tv_item_approval_status,
                                context.getCompatColor(EnumApprovalStatus.APPROVAL_REFUSE.getBgColorResId()))
                    }
                }
            }

            // Must stay 0 to match the non-housing branch of getViewType.
            override fun viewType() = 0
        })

        mProviderDelegate.registerProvider(object : BaseItemProvider<ApprovalList, BaseViewHolder>() {
            override fun layout() = R.layout.ap_item_approval_add_house

            // Binding lives in a separate adapter method so it can reach the adapter's context and
            // mContext.
            override fun convert(helper: BaseViewHolder, data: ApprovalList, position: Int) {
                convertAddHouse(helper, data)
            }

            override fun viewType() = 1
        })
    }

    /**
     * Binds a listing-approval row from houseInfo; when houseInfo is null, each of those rows gets
     * null text. The area value is formatted by the getArea extension, which is called on a value
     * that may be null.
     */
    private fun convertAddHouse(helper: BaseViewHolder, item: ApprovalList) {
        helper.setText(R.id.btn_item_approval_add_status, item.workflowStatusMemo)
                .setText(R.id.tv_item_approval_add_time, item.createDate)
        helper.getView<UKLRView>(R.id.lr_item_approval_add_building_name).setText(item.houseInfo?.buildingName)
        helper.getView<UKLRView>(R.id.lr_item_approval_add_floor).setText(item.houseInfo?.housingFloor)
        helper.getView<UKLRView>(R.id.lr_item_approval_add_label).setText(item.houseInfo?.housingHoldNo)
        // This value is replaced by the business and residential branches below, which relabel the
        // same row.
        helper.getView<UKLRView>(R.id.lr_item_approval_add_rent_type).setText(item.houseInfo?.resourceTypeDesc)
        helper.getView<UKLRView>(R.id.lr_item_approval_add_status).setText(item.houseInfo?.houseStatusDesc)
        helper.getView<UKLRView>(R.id.lr_item_approval_add_area).setText(item.houseInfo?.rentArea.getArea())
        helper.getView<UKLRView>(R.id.lr_item_approval_add_price).setText(item.houseInfo?.preRentAmount)
        // For each listing type, this sets the type title and row visibility and relabels the
        // reused rent-type and area rows. Labels are reset for each item because rows are recycled
        // with another type's labels.
        when (item.workflowType) {
        // 商业地产挂盘
            EnumApprovalType.ADD_BUSSINESS_APPROVAL.type -> {
                helper.setGone(R.id.lr_item_approval_add_price, true)
                        .setGone(R.id.lr_item_approval_add_rent_type, true)
                        .setText(R.id.tv_item_approval_add_type, EnumApprovalType.ADD_BUSSINESS_APPROVAL.value)
                // The rent-type row is reused to show the source-type description under its own
                // label.
                helper.getView<UKLRView>(R.id.lr_item_approval_add_rent_type).setLeftTxtStr(mContext!!.getString(R.string.house_source_type))
                helper.getView<UKLRView>(R.id.lr_item_approval_add_rent_type).setText(item.houseInfo?.subPurposeDesc)
                helper.getView<UKLRView>(R.id.lr_item_approval_add_area).setLeftTxtStr(mContext!!.getString(R.string.include_rent_area))
            }
        // 住宅挂盘
            EnumApprovalType.ADD_HOUSE_APPROVAL.type -> {
                helper.setGone(R.id.lr_item_approval_add_price, true)
                        .setGone(R.id.lr_item_approval_add_rent_type, true)
                        .setText(R.id.tv_item_approval_add_type, EnumApprovalType.ADD_HOUSE_APPROVAL.value)
                helper.getView<UKLRView>(R.id.lr_item_approval_add_rent_type).setLeftTxtStr(mContext!!.getString(R.string.rent_type))
                helper.getView<UKLRView>(R.id.lr_item_approval_add_rent_type).setText(item.houseInfo?.resourceTypeDesc)
                helper.getView<UKLRView>(R.id.lr_item_approval_add_area).setLeftTxtStr(mContext!!.getString(R.string.include_rent_area))
            }
        // 配售挂盘
            EnumApprovalType.ADD_PLACEMENT_HOUSE_APPROVAL.type -> {
                // Placement listings hide both the price and the rent-type row, and label the area
                // row as build-up area.
                helper.setGone(R.id.lr_item_approval_add_price, false)
                        .setGone(R.id.lr_item_approval_add_rent_type, false)
                        .setText(R.id.tv_item_approval_add_type, EnumApprovalType.ADD_PLACEMENT_HOUSE_APPROVAL.value)
                helper.getView<UKLRView>(R.id.lr_item_approval_add_area).setLeftTxtStr(mContext!!.getString(R.string.build_up_area))
            }
            // Public listings reuse the rent-type row to show the nature of usage.
            EnumApprovalType.ADD_PUBLIC_APPROVAL.type -> {
                helper.setGone(R.id.lr_item_approval_add_price, true)
                        .setGone(R.id.lr_item_approval_add_rent_type, true)
                        .setText(R.id.tv_item_approval_add_type, EnumApprovalType.ADD_PUBLIC_APPROVAL.value)
                helper.getView<UKLRView>(R.id.lr_item_approval_add_rent_type).setLeftTxtStr(mContext!!.getString(R.string.nature_of_usage))
                helper.getView<UKLRView>(R.id.lr_item_approval_add_rent_type).setText(item.houseInfo?.useNatureDesc)
                helper.getView<UKLRView>(R.id.lr_item_approval_add_area).setLeftTxtStr(mContext!!.getString(R.string.include_rent_area))
            }
        }
        // Uses the same three-state colour scheme as the general row, applied to the status
        // button.
        when (item.workflowStatus) {
        // 等待审批
            EnumApprovalStatus.WAITING_APPROVAL.key -> {
                helper.setTextColor(R.id.btn_item_approval_add_status,
                        context.getCompatColor(R.color.orange))
                helper.setBackgroundColor(R.id.btn_item_approval_add_status,
                        context.getCompatColor(R.color.orangeLight))
            }
        // 审批完成
            EnumApprovalStatus.APPROVAL_COMPLETE.key -> {
                helper.setTextColor(R.id.btn_item_approval_add_status,
                        context.getCompatColor(EnumApprovalStatus.APPROVAL_COMPLETE.getTextColorResId()))
                helper.setBackgroundColor(R.id.btn_item_approval_add_status,
                        context.getCompatColor(EnumApprovalStatus.APPROVAL_COMPLETE.getBgColorResId()))

            }
        // 审批拒绝
            EnumApprovalStatus.APPROVAL_REFUSE.key -> {
                helper.setTextColor(R.id.btn_item_approval_add_status,
                        context.getCompatColor(EnumApprovalStatus.APPROVAL_REFUSE.getTextColorResId()))
                helper.setBackgroundColor(R.id.btn_item_approval_add_status,
                        context.getCompatColor(EnumApprovalStatus.APPROVAL_REFUSE.getBgColorResId()))
            }
        }
    }

    /**
     * A null isHousingApproval returns 0 at once through the elvis return, so only an explicit
     * true selects the listing layout.
     */
    override fun getViewType(t: ApprovalList): Int {
        return if (t.isHousingApproval ?: return 0) {
            1
        } else {
            0
        }
    }
}
