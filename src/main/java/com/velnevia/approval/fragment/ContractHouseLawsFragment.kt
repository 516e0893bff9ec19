/*
 * Turns the view model's houseDetail into one flat list of headers and rule rows, then hands it to
 * a LawsAdapter shown in a RecyclerView. Sections always appear in this order: rent rule, rent
 * increase, discount, other fees. A null or empty source omits its section entirely, header
 * included. lazyLoad delegates to setData, which does nothing until mViewInit is set and
 * houseDetail is non-null.
 */
package com.velnevia.approval.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velnevia.approval.R
import com.velnevia.approval.adapter.LawsAdapter
import com.velnevia.approval.bean.LawsData

/**
 * 合同租赁规则
 */
class ContractHouseLawsFragment : AbsContractDetailFragment() {

    override fun LayoutId(): Int = R.layout.ap_fragment_contract_house_laws

    /**
     * Created on first access, so viewModel.approvalType is read once at that moment and not
     * re-read later.
     */
    private val mAdapter by lazy {
        LawsAdapter(viewModel.approvalType)
    }

    override fun initView(view: View) {
        super.initView(view)
        (view as RecyclerView).run {
            adapter = mAdapter
            layoutManager = LinearLayoutManager(this@ContractHouseLawsFragment.context)
        }
    }

    /**
     * Builds a flat list in which each group header (type 0) is followed by exactly `children`
     * rows. For example, two increase rules give one header with count = 2, then two type-3
     * rows.
     */
    override fun setData() {
        if (mViewInit && viewModel.houseDetail != null) {
            val datas = ArrayList<LawsData<Any>>()
            val houseDetail = viewModel.houseDetail!!
            // The rent rule is a single object, so its header is added with count = 1 and followed
            // by one row.
            val contractRentRule = houseDetail.a?.data?.leaseRentVO
            contractRentRule?.run {
                datas.add(
                    LawsData(
                        getString(R.string.rental_law), LawsAdapter.TYPE_TITLE,
                        false, count = 1, isGroup = true
                    )
                )
                datas.add(
                    LawsData(
                        contractRentRule,
                        LawsAdapter.TYPE_RENT_HOUSE_LAW
                    )
                )
            }
            val contractIncrease = houseDetail.c?.data
            // With, say, three discount items, this yields one header with count = 3 followed by
            // three TYPE_RENT_DISCOUNT_LAW rows.
            if (!contractIncrease.isNullOrEmpty()) {
                datas.add(
                    LawsData(
                        getString(R.string.rental_increase_rate), LawsAdapter.TYPE_TITLE, true,
                        count = contractIncrease.size, isGroup = true
                    )
                )
                // Child rows are added with showSelf = false, while headers use the default.
                for (item in contractIncrease) {
                    datas.add(
                        LawsData(
                            item,
                            LawsAdapter.TYPE_RENT_INCREMENT_LAW,
                            showSelf = false
                        )
                    )
                }
            }
            val contractDiscount = houseDetail.d?.data
            if (!contractDiscount.isNullOrEmpty()) {
                datas.add(
                    LawsData(
                        getString(R.string.discount), LawsAdapter.TYPE_TITLE,
                        true, count = contractDiscount.size, isGroup = true
                    )
                )
                for (item in contractDiscount) {
                    datas.add(
                        LawsData(
                            item,
                            LawsAdapter.TYPE_RENT_DISCOUNT_LAW,
                            showSelf = false
                        )
                    )
                }
            }
            val contractOtherFee = houseDetail.e?.data
            if(!contractOtherFee.isNullOrEmpty()){
                datas.add(
                    LawsData(
                        getString(R.string.other_fee), LawsAdapter.TYPE_TITLE,
                        true, count = contractOtherFee.size, isGroup = true
                    )
                )
                for (item in contractOtherFee) {
                    datas.add(
                        LawsData(
                            item,
                            LawsAdapter.TYPE_OTHER_HOUSE_FEE,
                            showSelf = false
                        )
                    )
                }
            }

            // The whole list is rebuilt on each call, so repeated calls replace the adapter's data
            // rather than append to it.
            mAdapter.setLawData(datas)
        }
    }

    override fun lazyLoad() {
        setData()
    }
}
