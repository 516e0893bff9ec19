/*
 * Fills the header of an approval detail screen for the add-type approvals. initView hides or
 * relabels rows by approvalType. lazyLoad fills the status and step fields from data and wires the
 * owner-list toggle. setHouseInfo fills the house, bank and income-owner rows. House info can
 * arrive before the view exists; it is stored in houseDetail and replayed from lazyLoad. The
 * toggle shares ownerShown and the two lazily built arrow drawables between clicks.
 */
package com.velnevia.approval.fragment

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.velnevia.approval.R
import com.velnevia.approval.bean.EnumApprovalStatus
import com.velnevia.approval.bean.EnumApprovalType
import com.velnevia.approval.bean.HouseDetail
import com.velnevia.frame.expansion.gone
import com.velnevia.frame.expansion.visible
import com.velnevia.mylib.bean.BaseEnum
import com.velnevia.mylib.utils.getArea
import com.velnevia.mylib.utils.getCompatColor
import com.velnevia.mylib.utils.getPrice2
import kotlinx.android.synthetic.main.ap_header_approval_add_detail.*

class ApprovalDetailAddFragment(approvalType: Int): ApprovalDetailHeaderFragment(approvalType) {
    // Built once and attached again on every setHouseInfo call, so the list keeps a single adapter
    // instance.
    private val ownerAdapter by lazy { ApprovalDetailOwnerAdapter() }
    // Starts false, matching a collapsed list. On the first click the else branch shows the list,
    // sets arrowUp and the fold text, and then the flag becomes true.
    private var ownerShown = false
    override fun LayoutId(): Int {
        return R.layout.ap_header_approval_add_detail
    }

    override fun lazyLoad() {
        // When data is null nothing runs, including the click listener setup and the stored
        // house-info replay.
        data?.apply {
            tv_approval_show_income_owner.setOnClickListener {
                if (ownerShown){
                    tv_approval_show_income_owner.setCompoundDrawables(null, null, arrowDown, null)
                    tv_approval_show_income_owner.setText(R.string.unfold)
                    rv_approval_detail_income_owner.gone()
                }else{
                    tv_approval_show_income_owner.setCompoundDrawables(null, null, arrowUp, null)
                    tv_approval_show_income_owner.setText(R.string.fold)
                    rv_approval_detail_income_owner.visible()
                }
                // Flipped only after the views are updated, so the next click takes the opposite
                // branch.
                ownerShown = !ownerShown
            }
            tv_approval_detail_community_name?.text = contractedHousing
            tv_approval_detail_status?.text = workflowStatusMemo
            workflowStatus?.apply {
                // status whose key matches the workflow status decides the badge colors
                val colorsEnum = EnumApprovalStatus.values().firstOrNull { it is BaseEnum && it.key == this }
                // If no status key matches, the status text still shows, but with the layout's
                // default colors.
                colorsEnum?.apply {
                    // context!! throws if the fragment is detached when this runs.
                    tv_approval_detail_status?.setBackgroundColor(getCompatColor(context!!, bgColorResId))
                    tv_approval_detail_status?.setTextColor(getCompatColor(context!!, textColorResId))
                }
            }
            tv_approval_detail_step_name?.text = stepName
            tv_approval_detail_step_people?.text = approvalPersonMemo

            // The label picks the fragment's stored house info inside data's apply scope. This
            // replays a setHouseInfo call that came before the view was ready.
            this@ApprovalDetailAddFragment.houseDetail?.apply {
                setHouseInfo(this)
            }
        }
    }

    // Approval types not listed in the when leave every row visible with its layout label.
    // ADD_HOUSE_APPROVAL only relabels the business-purpose row.
    override fun initView(view: View) {
        rv_approval_detail_income_owner.layoutManager = LinearLayoutManager(context!!)
        when (approvalType) {
            EnumApprovalType.ADD_PUBLIC_APPROVAL.key -> {
                lr_approval_detail_business_purpost.setLeftTxtStr(getString(R.string.nature_of_usage))
                lr_approval_detail_house_name.gone()
                lr_approval_detail_house_type.gone()
                lr_approval_detail_decoration_degree.gone()
                lr_approval_detail_deposit.gone()
            }
            EnumApprovalType.ADD_PLACEMENT_HOUSE_APPROVAL.key -> {
                lr_approval_detail_business_purpost.gone()
                lr_approval_detail_house_name.gone()
                lr_approval_detail_house_type.gone()
                lr_approval_detail_decoration_degree.gone()
                lr_approval_detail_rent_area.setLeftTxtStr(getString(R.string.build_up_area))
                lr_approval_detail_deposit.gone()
            }
            EnumApprovalType.ADD_HOUSE_APPROVAL.key -> {
                lr_approval_detail_business_purpost.setLeftTxtStr(getString(R.string.rent_type))
            }
            EnumApprovalType.ADD_BUSSINESS_APPROVAL.key->{
                lr_approval_detail_business_purpost.setLeftTxtStr(getString(R.string.house_source_type))
                lr_approval_detail_house_name.gone()
                lr_approval_detail_house_type.gone()
                lr_approval_detail_deposit.gone()
            }
        }

    }

    override fun initListener() {
    }
    // setCompoundDrawables draws a drawable using its own bounds, so the bounds must be set here.
    // The up arrow is 36x21 and the down arrow is 36x24.
    private val arrowUp by lazy {
        context!!.getDrawable(R.mipmap.icon_arrow_up_gray)?.apply {
            setBounds(0, 0, 36, 21)
        }
    }
    private val arrowDown by lazy {
        context!!.getDrawable(R.mipmap.icon_arrow_down_gray)?.apply {
            setBounds(0, 0, 36, 24)
        }
    }
    // Kept so that lazyLoad can fill the rows once the view is ready.
    private var houseDetail: HouseDetail? = null
    fun setHouseInfo(houseDetail: HouseDetail){
        this.houseDetail = houseDetail
        // mViewInit is set in ApprovalDetailHeaderFragment.onResume. Before that, the house info
        // is only stored.
        if (!mViewInit)
            return
        houseDetail.basicInfo?.apply {
            lr_approval_detail_building_name.setText(buildingName)
            lr_approval_detail_floor_number.setText(housingFloor)
            lr_approval_detail_house_label.setText(housingHoldNo)
            lr_approval_detail_address.setText(address)
            lr_approval_detail_house_status.setText(houseStatusDesc)
            // The business-purpose value follows approvalType. ADD_PLACEMENT_HOUSE_APPROVAL has no
            // case because initView hides that row.
            when (approvalType) {
                EnumApprovalType.ADD_HOUSE_APPROVAL.key -> {
                    lr_approval_detail_business_purpost.setText(resourceTypeDesc)
                }
                EnumApprovalType.ADD_PUBLIC_APPROVAL.key -> {
                    lr_approval_detail_business_purpost.setText(useNatureDesc)
                }
                EnumApprovalType.ADD_BUSSINESS_APPROVAL.key -> {
                    lr_approval_detail_business_purpost.setText(subPurposeDesc)
                }
            }
            lr_approval_detail_rent_area.setText(getArea(this.rentArea))
            lr_approval_detail_prerent_price.setText(preRentAmount)

            lr_approval_detail_house_name.setText(rentNoName)
            lr_approval_detail_house_type.setText(jointRoomType)
            lr_approval_detail_decoration_degree.setText(decorationDesc)
            lr_approval_detail_deposit.setText(getPrice2( deposit))
        }
        // This runs after the basicInfo block, so the house-type row ends up showing the top-level
        // jointRoomType even when basicInfo supplied one.
        lr_approval_detail_house_type.setText(houseDetail.jointRoomType)
        lr_approval_detail_linked_asset.setText(houseDetail.assets)
        lr_approval_detail_tags.setText(houseDetail.labels)
        lr_approval_detail_tips.setText(houseDetail.tips)
        houseDetail.bankAccount?.apply {
            lr_approval_detail_lessor_name.setText(customerName)
            lr_approval_detail_opening_number.setText(bankAccountName)
            lr_approval_detail_opening_bank.setText(bankOpenName)
            lr_approval_detail_account_receivable.setText(bankCardNo)
        }
        // setNewData replaces the owner list each call instead of appending to it.
        rv_approval_detail_income_owner.adapter = ownerAdapter
        ownerAdapter.setNewData(houseDetail.chargeBelongs)
    }
}
