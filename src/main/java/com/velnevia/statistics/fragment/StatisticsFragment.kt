/*
 * Hosts three StatisticsListFragment pages in a ViewPager under a sliding tab bar, with operate,
 * budget and tenant tables as the titles. Each page receives its index, 0 to 2, as an argument,
 * which that page reads when it sets up and when it loads its list.
 */
package com.velnevia.statistics.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.velnevia.frame.common.BaseFragment
import com.velnevia.frame.common.InstallViewModel
import com.velnevia.statistics.R
import com.velnevia.statistics.viewmodel.StatisticsViewModel

@InstallViewModel(viewModelclass = StatisticsViewModel::class)
class StatisticsFragment : BaseFragment<StatisticsViewModel>() {
    override fun initListener() {

    }

    override fun lazyLoad() {


    }

    override fun initView(view: View) {

        val fragments = arrayListOf<Fragment>()
        // The loop index is the statistics type passed to each page, so page 0 is the operate
        // table, 1 the budget table and 2 the tenant table.
        for (i in 0..2) {
            val fragment = StatisticsListFragment()
            val bundle = Bundle()
            bundle.putInt("com.velnevia.statisticsType", i)
            fragment.arguments = bundle
            fragments.add(fragment)
        }

        // The title array must stay in the same order as the fragments list, because the tab bar
        // pairs them by position.
        requireView().findViewById<SlidingTabLayout>(R.id.tab_statistics_home)
            .setViewPager(
                requireView().findViewById<ViewPager>(R.id.vp_statistics_home),
                arrayOf(getString(R.string.operate_table), getString(R.string.budget_table), getString(R.string.tenant_table)),
                activity,
                fragments
            )
        (view.parent as View).requestApplyInsets()
    }


    override fun LayoutId(): Int {
        return R.layout.st_fragment_statistics
    }

}
