/*
 * Builds a tab container for company fee rules. The rental page is always present, and the
 * property and repair pages are added only when the repository's business info has those costs.
 * Titles and fragments are appended in step, so a tab's position picks the fragment at the same
 * index through FragmentChangeManager. Each tab has a custom TextView whose size, colour and bold
 * state are swapped by the selection listener.
 */
package com.velnevia.approval.fragment

import android.util.TypedValue
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.flyco.tablayout.utils.FragmentChangeManager
import com.google.android.material.tabs.TabLayout
import com.velnevia.approval.R
import com.velnevia.approval.bean.TabEntity
import com.velnevia.approval.repository.ContractDetailRepository
import com.velnevia.mylib.utils.getCompatColor
import kotlinx.android.synthetic.main.ap_fragment_contract_company_laws.*

/**
 * 公司合同费用法规（租金、物业费、维修费）
 */
class ContractCompanyLawsFragment : AbsContractDetailFragment() {

    // Assigned in setData before the tab listener that reads it is registered.
    private lateinit var fragmentChangeManager: FragmentChangeManager

    override fun setData() {
        if (mViewInit) {
            viewModel.businessDetail?.c?.data?.run {
                // The rental page is always index 0, which matches the first title.
                val fragments = arrayListOf<AbsContractDetailFragment>(CompanyRentalLawFragment())
                // Reads the repository, not the viewModel; the !! chain throws if the info, c or
                // data is null.
                val data = ContractDetailRepository.getContractBusinessInfo()!!.c!!.data!!
                //这里必须添加简历的顺序tablayout的tab顺序一直 fragment 和 fragment内的tab被切换的时候 通过下标取值自动设置tab名和一些属性的
                val titles = arrayListOf(TabEntity(getString(R.string.rental_law)))

                if (data.propertyCosts != null) {
                    titles.add(TabEntity(getString(R.string.property_law)))
                    fragments.add(CompanyPropertyLawFragment())
                }
                // With only repairCosts present, titles are rental and repair, and tab 1 shows
                // CompanyRepairLawFragment.
                if (data.repairCosts != null) {
                    titles.add(TabEntity(getString(R.string.repair_law)))
                    fragments.add(CompanyRepairLawFragment())
                }
                // For CompanyRepairLawFragment this returns early until its mViewInit flag is set;
                // its lazyLoad calls setData again later.
                fragments.forEach {
                    it.setData()
                }
                titles.forEachIndexed { index, tabEntity ->
                    val tabTitle = TextView(context)
                    // TabLayout writes the tab text into a custom view's android.R.id.text1
                    // TextView, which is how setText reaches this view.
                    tabTitle.id = android.R.id.text1

                    // The first tab starts in the selected style (16sp, normal colour, bold), and
                    // the others start in the unselected style, matching what the listener
                    // applies.
                    if (index == 0) {
                        tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                        tabTitle.setTextColor(context!!.getCompatColor(R.color.textColorNormal))
                        tabTitle.paint.isFakeBoldText = true
                    } else {
                        tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                        tabTitle.setTextColor(context!!.getCompatColor(R.color.textBlue))
                    }
                    tab_contract_detail_company_laws.addTab(
                        tab_contract_detail_company_laws.newTab().setText(tabEntity.title).setCustomView(tabTitle)
                    )

                }
                // Wraps the same ordered fragments in childFragmentManager and the frame
                // container, so tab positions map to them directly.
                fragmentChangeManager =
                    FragmentChangeManager(childFragmentManager, R.id.fl_contract_detail_company_laws, ArrayList<Fragment>(fragments))
                tab_contract_detail_company_laws.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabReselected(tab: TabLayout.Tab) {
                    }

                    // Restores the unselected look: 14sp, blue, not bold.
                    override fun onTabUnselected(tab: TabLayout.Tab) {
                        (tab.customView as TextView).run {
                            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                            setTextColor(this@ContractCompanyLawsFragment.context!!.getCompatColor(R.color.textBlue))
                            paint.isFakeBoldText = false
                        }
                    }

                    override fun onTabSelected(tab: TabLayout.Tab) {
                        (tab.customView as TextView).run {
                            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                            setTextColor(this@ContractCompanyLawsFragment.context!!.getCompatColor(R.color.textColorNormal))
                            paint.isFakeBoldText = true
                            // Shows the child fragment whose index equals the selected tab's
                            // position.
                            fragmentChangeManager.setFragments(tab.position)
                        }
                    }
                })
            }
        }
    }

    override fun LayoutId(): Int = R.layout.ap_fragment_contract_company_laws
    override fun lazyLoad() {
        setData()
    }
}
