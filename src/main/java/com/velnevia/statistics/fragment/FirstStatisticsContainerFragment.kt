/*
 * Shows a segmented tab bar over a container in which each tab's page is a FirstStatisticsFragment
 * keyed by an EnumOperationCategoryNew entry. initView builds four pages from the first four
 * entries, labels the tabs with every entry's value, and reloads a page when its tab is tapped
 * again. It then places its own FragmentChangeManager into the tab layout, so the layout switches
 * these pages inside the stub container.
 */
package com.velnevia.statistics.fragment

import android.annotation.SuppressLint
import android.view.View
import androidx.fragment.app.Fragment
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.flyco.tablayout.utils.FragmentChangeManager
import com.velnevia.frame.common.BaseFragment
import com.velnevia.frame.common.BaseUokoViewModel
import com.velnevia.frame.repository.BaseRepository
import com.velnevia.statistics.R
import com.velnevia.statistics.bean.EnumOperationCategoryNew

class FirstStatisticsContainerFragment : BaseFragment<BaseUokoViewModel<out BaseRepository>>() {

    override fun initListener() {
    }

    override fun lazyLoad() {
    }

    override fun initView(view: View) {
        // Indexing 0 to 3 needs at least four enum entries, or an ArrayIndexOutOfBoundsException
        // is thrown here.
        val tabs = EnumOperationCategoryNew.values()
        val fragments = arrayListOf<Fragment>(
            FirstStatisticsFragment.newInstance(tabs[0].key),
            FirstStatisticsFragment.newInstance(tabs[1].key),
            FirstStatisticsFragment.newInstance(tabs[2].key),
            FirstStatisticsFragment.newInstance(tabs[3].key)
        )
        requireView().findViewById<SegmentTabLayout>(R.id.tab_first_statistics_container)
            .setTabData(tabs.map { it.value }.toTypedArray())
        requireView().findViewById<SegmentTabLayout>(R.id.tab_first_statistics_container)
            .setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                }

                // Only a tap on the already selected tab does anything here: it calls that page's
                // lazyLoad to fetch its data again.
                override fun onTabReselect(position: Int) {
                    (fragments[position] as FirstStatisticsFragment).lazyLoad()
                }

            })

        // Links the four pages, in tab order, to the child fragment manager and the stub container
        // id.
        val fragmentChangeManager =
            FragmentChangeManager(childFragmentManager, R.id.fl_first_statistics_container_stub, fragments)

        // Replace the tab layout's private fragment manager via reflection
        @SuppressLint("SoonBlockedPrivateApi")
        val mFragmentChangeManager = SegmentTabLayout::class.java.getDeclaredField("mFragmentChangeManager")
        mFragmentChangeManager.isAccessible = true
        // The target is the same SegmentTabLayout found by id above, so later tab switches go
        // through this manager.
        mFragmentChangeManager.set(
            requireView().findViewById<SegmentTabLayout>(R.id.tab_first_statistics_container),
            fragmentChangeManager
        )
        // Only the access flag is reset, and the assigned manager stays in the field.
        mFragmentChangeManager.isAccessible = false
    }


    /**
     * This layout must contain both the tab layout id and the stub container id used in initView.
     */
    override fun LayoutId(): Int {
        return R.layout.st_fragment_first_statistics_container
    }
}
