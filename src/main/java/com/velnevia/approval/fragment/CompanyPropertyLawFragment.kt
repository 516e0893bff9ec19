/*
 * Builds the property-cost part of a contract detail screen as one RecyclerView list. initView
 * gives the list a vertical LinearLayoutManager and a lazily created LawsAdapter. lazyLoad and
 * setData then read propertyCosts from the shared viewModel and, once the view is marked
 * initialised, flatten the data into typed LawsData rows that go to the adapter in one call.
 * Rent-cost rows come first with no title, followed by titled groups for deposit, fee increase and
 * discount. The contract number field is filled or hidden from the same data.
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
import com.velnevia.frame.expansion.gone

class CompanyPropertyLawFragment : AbsContractDetailFragment() {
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
        // A RecyclerView shows nothing without a layout manager, and LinearLayoutManager stacks
        // the rows vertically.
        requireView().findViewById<RecyclerView>(R.id.rv_contract_detail_laws).apply {
            layoutManager = LinearLayoutManager(this@CompanyPropertyLawFragment.context)
        }
        requireView().findViewById<RecyclerView>(R.id.rv_contract_detail_laws).adapter = mAdapter
    }

    override fun lazyLoad() {
        setData()
    }

    override fun setData() {

        // Both the view flag and propertyCosts must be present, and this guard is what lets the !!
        // in setDataToView hold, so setDataToView should only be reached through here.
        if (mViewInit && viewModel.businessDetail?.c?.data?.propertyCosts != null) {
            setDataToView()
        }
    }

    private fun setDataToView() {
        // Rows are appended in display order, so the order of the blocks below is the order on
        // screen.
        val list = mutableListOf<LawsData<Any>>()
        val propertyCosts = viewModel.businessDetail?.c?.data?.propertyCosts!!
        if (propertyCosts.rentCost.isNullOrEmpty().not()) {
            propertyCosts.rentCost!!.forEach {
                list.add(LawsData(it, type = LawsAdapter.TYPE_RENT_BUSINESS_LAW))
            }
        }
        // The deposit group needs both the amount and the type name; if either is null or empty,
        // neither its title nor its row is added.
        if (propertyCosts.depositAmount.isNullOrEmpty().not() && propertyCosts.depositTypeName.isNullOrEmpty().not()) {
            list.add(LawsData(getString(R.string.property_deposit), LawsAdapter.TYPE_TITLE, false, false, 1, true))
            list.add(
                LawsData(
                    ContractIncrease(
                        propertyCosts.depositAmount,
                        propertyCosts.depositTypeName
                    ),
                    type = LawsAdapter.TYPE_RENT_DEPOSIT_LAW
                )
            )
        }
        // The title carries the group size. For example, three rentIncremental entries give a
        // title with count 3, followed by three increment rows.
        if (propertyCosts.rentIncremental.isNullOrEmpty().not()) {
            list.add(
                LawsData(
                    getString(R.string.property_fee_increase_rate),
                    LawsAdapter.TYPE_TITLE,
                    true,
                    false,
                    propertyCosts.rentIncremental!!.size
                )
            )
            propertyCosts.rentIncremental!!.forEach {
                list.add(LawsData(it, type = LawsAdapter.TYPE_RENT_INCREMENT_LAW))
            }
        }
        if (propertyCosts.rentDiscount.isNullOrEmpty().not()) {
            list.add(
                LawsData(
                    getString(R.string.discount),
                    LawsAdapter.TYPE_TITLE,
                    true,
                    false,
                    propertyCosts.rentDiscount!!.size
                )
            )
            propertyCosts.rentDiscount!!.forEach {
                list.add(LawsData(it, type = LawsAdapter.TYPE_RENT_DISCOUNT_LAW))
            }
        }
        // With no contract number, both the value and its label are hidden instead of being left
        // blank.
        if (propertyCosts.propertyContractNo.isNullOrEmpty())
        {
            requireView().findViewById<TextView>(R.id.tv_contract_detail_contract_number).gone()
            requireView().findViewById<TextView>(R.id.tv_contract_detail_contract_number_title).gone()
        }else{
            requireView().findViewById<TextView>(R.id.tv_contract_detail_contract_number)?.text =
                propertyCosts?.propertyContractNo
        }
        // The list is built fresh on each call and handed to the adapter whole.
        mAdapter.setLawData(list)
    }
}
