/*
 * Builds the rental-cost part of a contract detail screen as one RecyclerView list, reading
 * rentCosts from the shared viewModel. initView gives the list a vertical LinearLayoutManager and
 * a lazily created LawsAdapter. lazyLoad and setData then flatten rentCosts into typed LawsData
 * rows once the view is marked initialised. Rent-cost rows come first with no title, followed by
 * titled groups for deposit, rental increase, discount and other fees. The contract number text is
 * set from contractNo on every fill.
 */
package com.velnevia.approval.fragment

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velnevia.approval.R
import com.velnevia.approval.adapter.LawsAdapter
import com.velnevia.approval.bean.ContractIncrease
import com.velnevia.approval.bean.LawsData

class CompanyRentalLawFragment : AbsContractDetailFragment() {
    /**
     * One adapter per fragment, created on first use in initView and reused by every later
     * setDataToView call.
     */
    private val mAdapter by lazy { LawsAdapter() }

    override fun LayoutId(): Int {
        return R.layout.ap_fragment_company_rental_law
    }

    override fun initView(view: View) {
        super.initView(view)
        // A RecyclerView shows nothing without a layout manager, and LinearLayoutManager lays the
        // rows out vertically.
        requireView().findViewById<RecyclerView>(R.id.rv_contract_detail_laws).apply {
            layoutManager = LinearLayoutManager(this@CompanyRentalLawFragment.context)
        }
        requireView().findViewById<RecyclerView>(R.id.rv_contract_detail_laws).adapter = mAdapter
    }

    override fun lazyLoad() {
        setData()
    }

    override fun setData() {

        // Filling waits for both the view flag and rentCosts, and this check is what lets the !!
        // in setDataToView hold.
        if (mViewInit && viewModel.businessDetail?.c?.data?.rentCosts != null) {
            setDataToView()
        }
    }

    private fun setDataToView() {
        // Rows are appended in display order, so the blocks below decide the on-screen order.
        val list = mutableListOf<LawsData<Any>>()
        val rentCosts = viewModel.businessDetail?.c?.data?.rentCosts!!
        if (rentCosts.rentCost.isNullOrEmpty().not()) {
            rentCosts.rentCost!!.forEach {
                list.add(LawsData(it, type = LawsAdapter.TYPE_RENT_BUSINESS_LAW))
            }
        }
        // Amount and type name must both be non-empty, or the deposit title and row are both left
        // out.
        if (rentCosts.depositAmount.isNullOrEmpty().not() && rentCosts.depositTypeName.isNullOrEmpty().not()) {
            list.add(LawsData(getString(R.string.rent_deposit), LawsAdapter.TYPE_TITLE, false, false, 1, true))
            list.add(
                LawsData(
                    ContractIncrease(
                        rentCosts.depositAmount,
                        rentCosts.depositTypeName
                    ),
                    type = LawsAdapter.TYPE_RENT_DEPOSIT_LAW
                )
            )
        }
        // Each titled group passes its own size to the title. For example, two rentIncremental
        // entries produce a title with count 2, then two increment rows.
        if (rentCosts.rentIncremental.isNullOrEmpty().not()) {
            list.add(
                LawsData(
                    getString(R.string.rental_increase_rate),
                    LawsAdapter.TYPE_TITLE,
                    true,
                    false,
                    rentCosts.rentIncremental!!.size
                )
            )
            rentCosts.rentIncremental!!.forEach {
                list.add(LawsData(it, type = LawsAdapter.TYPE_RENT_INCREMENT_LAW))
            }
        }
        if (rentCosts.rentDiscount.isNullOrEmpty().not()) {
            list.add(
                LawsData(
                    getString(R.string.discount),
                    LawsAdapter.TYPE_TITLE,
                    true,
                    false,
                    rentCosts.rentDiscount!!.size
                )
            )
            rentCosts.rentDiscount!!.forEach {
                list.add(LawsData(it, type = LawsAdapter.TYPE_RENT_DISCOUNT_LAW))
            }
        }
        // Other fees form the last group. Only this title sets isOtherFee, and its rows use
        // TYPE_OTHER_BUSINESS_FEE instead of a rent type.
        if (rentCosts.otherRentCosts.isNullOrEmpty().not()) {
            list.add(
                LawsData(
                    getString(R.string.other_fee),
                    LawsAdapter.TYPE_TITLE,
                    true,
                    false,
                    rentCosts.otherRentCosts!!.size,
                    isOtherFee = true
                )
            )
            rentCosts.otherRentCosts!!.forEach {
                list.add(LawsData(it, type = LawsAdapter.TYPE_OTHER_BUSINESS_FEE))
            }
        }
        // The number field stays visible here; when contractNo is null, its text is set to null.
        requireView().findViewById<TextView>(R.id.tv_contract_detail_contract_number)?.text =
            rentCosts?.contractNo
        // The full list is rebuilt on each call and passed to the adapter in one call.
        mAdapter.setLawData(list)
    }
}
