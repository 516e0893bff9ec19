/*
 * Shows the repair-cost part of a contract detail: once the view is set up and the shared
 * viewModel's businessDetail holds repairCosts, it fills the contract number and area fields and
 * hands a flat list of rows to a LawsAdapter. Both lazyLoad and setData lead to setDataToView,
 * which reads repairCosts again from the same viewModel.
 */
package com.velnevia.approval.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.velnevia.approval.R
import com.velnevia.approval.adapter.LawsAdapter
import com.velnevia.approval.bean.LawsData
import com.velnevia.frame.expansion.gone
import com.velnevia.frame.expansion.visible
import com.velnevia.mylib.utils.getArea
import kotlinx.android.synthetic.main.ap_fragment_company_rental_law.*

/**
 * 公司维修费法规
 */
class CompanyRepairLawFragment : AbsContractDetailFragment() {
    // Created on first use; initView attaches it to the list, and setDataToView replaces its rows.
    private val mAdapter by lazy { LawsAdapter() }
    override fun setData() {
        if (mViewInit) {
            // The run block is reached only when repairCosts is non-null, so the !! in
            // setDataToView does not throw on this path.
            viewModel.businessDetail?.c?.data?.repairCosts?.run{
                setDataToView()
            }
        }
    }

    override fun LayoutId(): Int = R.layout.ap_fragment_company_rental_law
    override fun initView(view: View) {
        super.initView(view)
        rv_contract_detail_laws.layoutManager=LinearLayoutManager(context)
        rv_contract_detail_laws.adapter=mAdapter
    }
    override fun lazyLoad() {
        setData()
    }
    private fun setDataToView() {
        viewModel.businessDetail?.c?.data?.repairCosts!!.run {
            // A null or empty number hides both the value and its title.
            if (maintainContractNo.isNullOrEmpty()){
                tv_contract_detail_contract_number.gone()
                tv_contract_detail_contract_number_title.gone()
            }else{
                tv_contract_detail_contract_number.text=maintainContractNo
            }
            // The area row is shown only when an area exists; getArea formats it.
            maintainContractArea?.run{
                lr_contract_detail_repair_area.visible()
                lr_contract_detail_repair_area.setText(getArea(maintainContractArea))
            }
            // Row order, for example two rentCost entries and three rentDiscount entries, gives
            // two cost rows, one title row with count 3, then three discount rows, six rows in
            // all.
            val laws = arrayListOf<LawsData<Any>>()
            if (!rentCost.isNullOrEmpty()){
                rentCost?.forEach {
                    laws.add(LawsData(it, LawsAdapter.TYPE_RENT_BUSINESS_LAW))
                }
            }
            if (!rentDiscount.isNullOrEmpty()){
                laws.add(LawsData(getString(R.string.discount), LawsAdapter.TYPE_TITLE,true,count = rentDiscount!!.size))
                rentDiscount?.forEach {
                    laws.add(LawsData(it, LawsAdapter.TYPE_RENT_DISCOUNT_LAW))
                }
            }
            mAdapter.setLawData(laws)
        }
    }
}
