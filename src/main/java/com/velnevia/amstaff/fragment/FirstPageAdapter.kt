/*
 * Builds the home page's mixed to-do list, where approval items and work-order items share one
 * RecyclerView through the multi-provider adapter from BaseRecyclerViewAdapterHelper. getViewType
 * sorts each item into one of three view types. The provider registered for that type supplies the
 * layout and passes binding to one of the private convert functions. Each convert function fills
 * the row's UKLRView fields, then shows or hides rows by work-order status or workflow type. Agree
 * and refuse buttons are registered as child click targets, so taps reach whatever child-click
 * listener the host sets on this adapter.
 */
package com.velnevia.amstaff.fragment

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.velnevia.amstaff.R
import com.velnevia.amstaff.bean.TodoApprovalThings
import com.velnevia.amstaff.bean.TodoWorkorderThings
import com.velnevia.approval.bean.EnumApprovalType
import com.velnevia.approval.bean.EnumBusinessType
import com.velnevia.approval.bean.EnumRentType
import com.velnevia.mylib.utils.getArea
import com.velnevia.mylib.wdiget.UKLRView
import com.velnevia.workorder.bean.EnumWorkOrderStatus

/**
 * Passing null starts the adapter with an empty list; items are supplied later through the
 * adapter's data methods.
 */
class FirstPageAdapter: MultipleItemRvAdapter<Any, BaseViewHolder>(null) {
    init {
        // finishInitialize is the library hook that calls registerItemProvider and wires up the
        // type delegate, so it must run at construction before any item is bound.
        finishInitialize()
    }

    override fun registerItemProvider() {
        //待办约批
        mProviderDelegate.registerProvider(object : BaseItemProvider<TodoApprovalThings, BaseViewHolder>() {
            override fun layout(): Int {
                return R.layout.item_first_page_todo
            }

            // Type 1 covers house and business rent contract approvals and their refund approvals.
            override fun viewType(): Int {
                return 1
            }

            override fun convert(helper: BaseViewHolder, data: TodoApprovalThings, position: Int) {
               convertApproval(helper,data)
            }

        })
        //待办工单
        mProviderDelegate.registerProvider(object : BaseItemProvider<TodoWorkorderThings, BaseViewHolder>() {
            override fun layout(): Int {
                return R.layout.item_first_page_workorder
            }

            override fun viewType(): Int {
                return 2
            }

            override fun convert(helper: BaseViewHolder, data: TodoWorkorderThings, position: Int) {
                convertWorkorder(helper,data)
            }

        })
        //新增房
        mProviderDelegate.registerProvider(object : BaseItemProvider<TodoApprovalThings, BaseViewHolder>(){
            override fun layout(): Int {
                return R.layout.item_first_page_approval_add_house
            }

            // Type 3 is for housing approvals and every approval type not routed to type 1.
            override fun viewType(): Int {
                return 3
            }

            override fun convert(helper: BaseViewHolder, data: TodoApprovalThings, position: Int) {
                convertAddHouse(helper,data)
            }
        })
    }

    /**
     * `== true` treats a null isHousingApproval as false. Examples: isHousingApproval true gives 3
     * whatever the workflowType is; false or null with BUSINESS_RENT_CONTRACT_APPROVAL gives 1;
     * false with any other workflowType gives 3; any non-approval object gives 2.
     */
    override fun getViewType(t: Any): Int {
        if(t is TodoApprovalThings){
            return if(t.isHousingApproval == true){
                3
            } else {
                if(t.workflowType == EnumApprovalType.HOUSE_RENT_CONTRACT_APPROVAL.type||
                        t.workflowType == EnumApprovalType.HOUSE_RENT_CONTRACT_REFUND_APPROVAL.type||
                        t.workflowType == EnumApprovalType.BUSINESS_RENT_CONTRACT_APPROVAL.type||
                        t.workflowType == EnumApprovalType.BUSINESS_RENT_CONTRACT_REFUND_APPROVAL.type){
                    1
                }else {
                    3
                }
            }
        } else {
            return 2
        }
    }

    /**
     * A COMPLETE status labels the row as waiting to be closed. It hides the creator and phone
     * rows and shows the completion time. Any other status, including null, labels it as waiting
     * to be handled and shows creator and phone instead of completion time. setGone(id, true)
     * makes a view visible; false sets it to GONE.
     */
    private fun convertWorkorder(helper: BaseViewHolder, item: TodoWorkorderThings) {
        helper.setImageResource(R.id.iv_item_firstpage_wo_icon, R.mipmap.icon_workorder)
        // With a null statusCode the equality fails, so the row takes the else branch.
        if (item.statusCode != null && item.statusCode == EnumWorkOrderStatus.COMPLETE.key) {
            helper.setText(R.id.tv_item_firstpage_wo_type, mContext.getString(R.string.wait_me_close_workorder))
                    .setGone(R.id.lr_item_firstpage_wo_create_person, false)
                    .setGone(R.id.lr_item_firstpage_wo_phone, false)
                    .setGone(R.id.lr_item_firstpage_wo_complete_time, true)
        } else {
            helper.setText(R.id.tv_item_firstpage_wo_type, mContext.getString(R.string.wait_me_hand_workorder))
                    .setGone(R.id.lr_item_firstpage_wo_create_person, true)
                    .setGone(R.id.lr_item_firstpage_wo_phone, true)
                    .setGone(R.id.lr_item_firstpage_wo_complete_time, false)
        }
        // All six fields are written whatever their visibility, so a recycled row never shows a
        // previous item's text once it is made visible.
        helper.getView<UKLRView>(R.id.lr_item_firstpage_wo_name).setText(item.name)
        helper.getView<UKLRView>(R.id.lr_item_firstpage_wo_status).setText(item.status)
        helper.getView<UKLRView>(R.id.lr_item_firstpage_wo_create_person).setText(item.sponsorName)
        helper.getView<UKLRView>(R.id.lr_item_firstpage_wo_phone).setText(item.sponsorPhone)
        helper.getView<UKLRView>(R.id.lr_item_firstpage_wo_time).setText(item.sponsorTimeMemo)
        helper.getView<UKLRView>(R.id.lr_item_firstpage_wo_complete_time).setText(item.handEndTime)
    }

    /**
     * Binds type 1 rows. Field values are always written, and then the workflow type decides which
     * of the four optional rows are visible.
     */
    private fun convertApproval(helper: BaseViewHolder?, item: TodoApprovalThings){
        helper?.apply {
            setImageResource(R.id.iv_item_firstpage_todo_icon,R.mipmap.icon_approval)
                    .setText(R.id.tv_item_firstpage_todo_type,item.workflowTypeMemo)
                    .setText(R.id.tv_item_firstpage_todo_time,item.createDateMemo)
                    .addOnClickListener(R.id.btn_item_firstpage_todo_agree)
                    .addOnClickListener(R.id.btn_item_firstpage_todo_refuse)
            val businessType = getView<UKLRView>(R.id.lr_item_firstpage_tode_business_type)
            // leaseType is mapped to the display value of the EnumBusinessType with the same key;
            // no match sets null text.
            businessType.setText(EnumBusinessType.values().firstOrNull { it.key == item.leaseType }?.value)
            val tenant = getView<UKLRView>(R.id.lr_item_firstpage_tode_tenant)
            tenant.setText(item.tenantry)
            val address = getView<UKLRView>(R.id.lr_item_firstpage_tode_address)
            address.setText(item.contractedHousing)
            val rentType = getView<UKLRView>(R.id.lr_item_firstpage_tode_rent_type)
            rentType.setText(EnumRentType.values().firstOrNull { it.key == item.rentType }?.value)
            val area = getView<UKLRView>(R.id.lr_item_firstpage_tode_area)
            area.setText(item.rentalArea)
            val cycle = getView<UKLRView>(R.id.lr_item_firstpage_tode_cycle)
            cycle.setText(item.contractCycle)
            val contractPrice = getView<UKLRView>(R.id.lr_item_firstpage_tode_contract_price)
            contractPrice.setText(item.unitPrice)
            val actualPrice = getView<UKLRView>(R.id.lr_item_firstpage_tode_actual_price)
            // The actual price and lease date rows are filled from the refund amount and refund
            // date fields.
            actualPrice.setText(item.refundRentAmountMemo)
            val leaseDate = getView<UKLRView>(R.id.lr_item_firstpage_tode_lease_date)
            leaseDate.setText(item.refundRentDate)
        }
        // Refund approvals show actual price and lease date and hide contract price and rent type.
        // A business contract shows only contract price. A house contract shows contract price and
        // rent type. getViewType sends only these four types to this layout, so one branch runs
        // for every type 1 row.
        when(item.workflowType){
            //租金返还
            EnumApprovalType.HOUSE_RENT_CONTRACT_REFUND_APPROVAL.type,EnumApprovalType.BUSINESS_RENT_CONTRACT_REFUND_APPROVAL.type -> {
                helper?.setGone(R.id.lr_item_firstpage_tode_contract_price,false)
                        ?.setGone(R.id.lr_item_firstpage_tode_rent_type,false)
                        ?.setGone(R.id.lr_item_firstpage_tode_actual_price,true)
                        ?.setGone(R.id.lr_item_firstpage_tode_lease_date,true)
            }
            EnumApprovalType.BUSINESS_RENT_CONTRACT_APPROVAL.type -> {
                helper?.setGone(R.id.lr_item_firstpage_tode_contract_price,true)
                        ?.setGone(R.id.lr_item_firstpage_tode_rent_type,false)
                        ?.setGone(R.id.lr_item_firstpage_tode_actual_price,false)
                        ?.setGone(R.id.lr_item_firstpage_tode_lease_date,false)
            }
            EnumApprovalType.HOUSE_RENT_CONTRACT_APPROVAL.type -> {
                helper?.setGone(R.id.lr_item_firstpage_tode_contract_price,true)
                        ?.setGone(R.id.lr_item_firstpage_tode_rent_type,true)
                        ?.setGone(R.id.lr_item_firstpage_tode_actual_price,false)
                        ?.setGone(R.id.lr_item_firstpage_tode_lease_date,false)
            }
        }
    }

    /**
     * Binds type 3 rows. The house details come from houseInfo, and any null along the chain
     * leaves that field's text null.
     */
    private fun convertAddHouse(helper: BaseViewHolder?, item: TodoApprovalThings){
        helper?.setImageResource(R.id.iv_item_firstpage_add_icon,R.mipmap.icon_approval)
                ?.addOnClickListener(R.id.btn_item_firstpage_add_agree)
                ?.addOnClickListener(R.id.btn_item_firstpage_add_refuse)

        // The time shows the raw createDate, whereas approval rows use createDateMemo.
        helper?.setText(R.id.tv_item_firstpage_add_time,item.createDate)
        val buildingName = helper?.getView<UKLRView>(R.id.lr_item_firstpage_add_building_name)
        buildingName?.setText(item.houseInfo?.buildingName)
        val floor = helper?.getView<UKLRView>(R.id.lr_item_firstpage_add_floor)
        floor?.setText(item.houseInfo?.housingFloor)
        val label = helper?.getView<UKLRView>(R.id.lr_item_firstpage_add_label)
        label?.setText(item.houseInfo?.housingHoldNo)
        val status = helper?.getView<UKLRView>(R.id.lr_item_firstpage_add_status)
        status?.setText(item.houseInfo?.houseStatusDesc)
        val area = helper?.getView<UKLRView>(R.id.lr_item_firstpage_add_area)
        // The rent area goes through getArea before display, unlike the other house fields.
        area?.setText(getArea(item.houseInfo?.rentArea))
        val price = helper?.getView<UKLRView>(R.id.lr_item_firstpage_add_price)
        price?.setText(item.houseInfo?.preRentAmount)

        // The rent-type row is reused under different labels. House approvals show rent type from
        // resourceTypeDesc. Business approvals show house source type from subPurposeDesc. Public
        // approvals show nature of usage from useNatureDesc. The price row is shown in all four
        // cases. For a workflow type outside these four, the title, labels and visibility stay as
        // the recycled row last had them.
        when(item.workflowType){
            EnumApprovalType.ADD_HOUSE_APPROVAL.type ->{
                helper?.setGone(R.id.lr_item_firstpage_add_price,true)
                        ?.setGone(R.id.lr_item_firstpage_add_rent_type,true)
                        ?.setText(R.id.tv_item_firstpage_add_type, EnumApprovalType.ADD_HOUSE_APPROVAL.value)
                val rentType = helper?.getView<UKLRView>(R.id.lr_item_firstpage_add_rent_type)
                rentType?.setLeftTxtStr(mContext!!.getString(R.string.rent_type))
                rentType?.setText(item.houseInfo?.resourceTypeDesc)
                val areaView = helper?.getView<UKLRView>(R.id.lr_item_firstpage_add_area)
                areaView?.setLeftTxtStr(mContext!!.getString(R.string.include_rent_area))
            }
            EnumApprovalType.ADD_BUSSINESS_APPROVAL.type ->{
                helper?.setGone(R.id.lr_item_firstpage_add_price,true)
                        ?.setGone(R.id.lr_item_firstpage_add_rent_type,true)
                        ?.setText(R.id.tv_item_firstpage_add_type, EnumApprovalType.ADD_BUSSINESS_APPROVAL.value)
                val rentType = helper?.getView<UKLRView>(R.id.lr_item_firstpage_add_rent_type)
                rentType?.setLeftTxtStr(mContext!!.getString(R.string.house_source_type))
                rentType?.setText(item.houseInfo?.subPurposeDesc)
                val areaView = helper?.getView<UKLRView>(R.id.lr_item_firstpage_add_area)
                areaView?.setLeftTxtStr(mContext!!.getString(R.string.include_rent_area))
            }
            // Placement houses hide the rent-type row without resetting its label or text. Their
            // area row is relabeled as build-up area rather than included rent area.
            EnumApprovalType.ADD_PLACEMENT_HOUSE_APPROVAL.type ->{
                helper?.setGone(R.id.lr_item_firstpage_add_price,true)
                        ?.setGone(R.id.lr_item_firstpage_add_rent_type,false)
                        ?.setText(R.id.tv_item_firstpage_add_type, EnumApprovalType.ADD_PLACEMENT_HOUSE_APPROVAL.value)
                val areaView = helper?.getView<UKLRView>(R.id.lr_item_firstpage_add_area)
                areaView?.setLeftTxtStr(mContext!!.getString(R.string.build_up_area))
            }
            EnumApprovalType.ADD_PUBLIC_APPROVAL.type ->{
                helper?.setGone(R.id.lr_item_firstpage_add_price,true)
                        ?.setGone(R.id.lr_item_firstpage_add_rent_type,true)
                        ?.setText(R.id.tv_item_firstpage_add_type, EnumApprovalType.ADD_PUBLIC_APPROVAL.value)
                val rentType = helper?.getView<UKLRView>(R.id.lr_item_firstpage_add_rent_type)
                rentType?.setLeftTxtStr(mContext!!.getString(R.string.nature_of_usage))
                rentType?.setText(item.houseInfo?.useNatureDesc)
                val areaView = helper?.getView<UKLRView>(R.id.lr_item_firstpage_add_area)
                areaView?.setLeftTxtStr(mContext!!.getString(R.string.include_rent_area))
            }
        }

    }
}
