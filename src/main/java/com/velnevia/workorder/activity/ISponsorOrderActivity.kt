/*
 * Shows three tabs of sponsored work orders, each a separate instance of the same fragment that
 * learns its tab index from the POSITION argument. The toolbar menu either opens a bottom filter
 * popup or routes to the search screen. The popup is built on the first filter tap, and only once
 * the view model has a non-empty names list. filterSure reads the filter's childCategory to pick a
 * tab, switch the pager to it and ask that tab's fragment to search again. Opening the filter dims
 * the window with an animation.
 */
package com.velnevia.workorder.activity

import android.animation.ValueAnimator
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ScreenUtils
import com.flyco.tablayout.SlidingTabLayout
import com.velnevia.frame.common.BaseActivity
import com.velnevia.frame.common.InstallViewModel
import com.velnevia.frame.common.showToast
import com.velnevia.workorder.R
import com.velnevia.workorder.bean.WorkOrderKeyValueBean
import com.velnevia.workorder.fragment.ISponsorWorkOrderFragment
import com.velnevia.workorder.viewmodel.ISponsorOrderViewModel

/**
 *Describe:我发起的工单
 */
@InstallViewModel(viewModelclass = ISponsorOrderViewModel::class)
class ISponsorOrderActivity : BaseActivity<ISponsorOrderViewModel>() {

    companion object {
        /**
         * Bundle key that carries each fragment's tab index: 0, 1 or 2.
         */
        const val POSITION = "sponsor_position"
    }

    /**
     * Assigned in initPage, which runs from initData. filterSure reads them, so it must not run
     * before initData.
     */
    lateinit var fragment0: ISponsorWorkOrderFragment
    lateinit var fragment1: ISponsorWorkOrderFragment
    lateinit var fragment2: ISponsorWorkOrderFragment
    /**
     * Both this and opearDialogSponsor are created together in initFilterDialog and stay null
     * until the first filter tap.
     */
    var filterSporson: SponsorWorkOrderFilter? = null
    var opearDialogSponsor: PopupWindow? = null
    override fun LayoutId(): Int =R.layout.wo_activity_isponsor_order


    override fun initData(savedInstanceState: Bundle?){
        title = "我发起的"
        initPage()
        // Starts loading the names. The filter menu item checks viewModel.names and calls this
        // again if the list is still null or empty.
        viewModel.obtianName()
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.wo_menu_ihandle_option, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.work_filter -> {
                //筛选
                val works = viewModel.names
                // With no names yet, the popup is not opened. A toast is shown and the request is
                // sent again instead.
                if (works == null || works.isEmpty()) {
                    showToast("信息没有获取完整，重新获取")
                    viewModel.obtianName()
                } else {
                    // Dims the window from 1.0 to 0.5 alpha before the popup shows. Nothing in
                    // this branch restores it.
                    changeWindowColor(true)
                    // The popup is built once and reused on later taps.
                    if (opearDialogSponsor == null)
                        initFilterDialog()
                    opearDialogSponsor?.showAtLocation(findViewById<ConstraintLayout>(R.id.i_sponsor_main_lay), Gravity.BOTTOM, 0, 0)
                }

            }
            R.id.work_i_handle_search -> {

                // Opens the search route with order_type 1.
                ARouter.getInstance().build("/workorder/WorkOrderSearch")
                    .withInt("order_type", 1)
                    .navigation()
            }
        }

        return true
    }

    override fun initListener() {

    }


    private fun initPage() {
        val bundle0 = Bundle()
        bundle0.putInt(POSITION, 0)
        fragment0 = ISponsorWorkOrderFragment().apply { arguments = bundle0 }


        val bundle1 = Bundle()
        bundle1.putInt(POSITION, 1)
        fragment1 = ISponsorWorkOrderFragment().apply { arguments = bundle1 }


        val bundle2 = Bundle()
        bundle2.putInt(POSITION, 2)
        fragment2 = ISponsorWorkOrderFragment().apply { arguments = bundle2 }


        // Tab titles and fragments are paired by index. For example, "已完成" goes with fragment1,
        // which has position 1.
        findViewById<SlidingTabLayout>(R.id.tab_i_sponsor_home).setViewPager(findViewById<ViewPager>(R.id.vp_i_sponsor_home), arrayOf("未完成", "已完成", "已关闭"), this, arrayListOf<Fragment>(fragment0, fragment1, fragment2))


    }


    /**
     * Returns the view model's current names list, which is null or empty until loading succeeds.
     */
    fun workNames(): List<WorkOrderKeyValueBean>? {
        return viewModel.names
    }

   fun initFilterDialog() {
        val filterView = layoutInflater.inflate(
            R.layout.wo_activity_i_work_order_filter, null, false)
        // Full width and 80% of the screen height. For example, a 2000 px screen gives a 1600 px
        // popup.
        opearDialogSponsor = PopupWindow(filterView, ViewGroup.LayoutParams.MATCH_PARENT, (ScreenUtils.getScreenHeight() * 0.8).toInt())
        opearDialogSponsor?.run {
            isOutsideTouchable = true
            isFocusable = true
            // Setting a background drawable is what makes outside touches dismiss the popup on
            // older Android versions.
            setBackgroundDrawable(ColorDrawable())
        }
        // The filter is given this activity, the shared popup and the value 1.
        filterSporson = SponsorWorkOrderFilter(this, opearDialogSponsor, 1)
       filterSporson?.initData()
    }


    fun changeWindowColor(open: Boolean) {
        val attributes = window.attributes
        // Opening animates alpha from 1.0 to 0.5 and closing animates it from 0.5 to 1.0, over 300
        // ms.
        val start = if (open) 1.0f else 0.5f
        val end = if (open) 0.5f else 1.0f
        val valueAnimator = ValueAnimator.ofFloat(start, end)
        valueAnimator.addUpdateListener { animation ->
            attributes.alpha = animation.animatedValue as Float
            // The attributes must be written back to the window on each frame for the new alpha to
            // take effect.
            window.attributes = attributes
        }
        valueAnimator.duration = 300
        valueAnimator.start()
    }


    fun filterSure() {
        // childCategory values 1, 2 and 3 map to tabs 0, 1 and 2. For example, 3 dismisses the
        // popup, shows "已关闭" and calls fragment2.filterSearch(). Null or any other value does
        // nothing and leaves the popup open.
        val position = filterSporson?.filterData?.childCategory
        if (position == 1) {
            opearDialogSponsor?.dismiss()
            findViewById<ViewPager>(R.id.vp_i_sponsor_home).currentItem=0
            fragment0.filterSearch()
        } else if (position == 2) {
            opearDialogSponsor?.dismiss()
            findViewById<ViewPager>(R.id.vp_i_sponsor_home).currentItem=1
            fragment1.filterSearch()
        } else if (position == 3) {
            opearDialogSponsor?.dismiss()
            findViewById<ViewPager>(R.id.vp_i_sponsor_home).currentItem=2
            fragment2.filterSearch()
        }

    }


}
