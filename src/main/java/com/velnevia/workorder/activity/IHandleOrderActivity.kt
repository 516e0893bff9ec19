/*
 * Hosts three tabbed work-order list pages and a bottom filter popup. initData builds three
 * IHandleWorkOrderFragment instances, each given its tab index under POSITION, binds them to the
 * view pager through the tab strip, and asks the view model to load the work-order names. The
 * filter menu item opens the popup only once those names are present; otherwise it shows a toast
 * and retries the load. The popup and its WorkOrderFilter are created once on first use and then
 * reused. filterSure maps the filter's chosen category to a tab, switches the pager to it and runs
 * that fragment's filter search.
 */
package com.velnevia.workorder.activity

import android.animation.ValueAnimator
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ScreenUtils
import com.velnevia.frame.common.BaseActivity
import com.velnevia.frame.common.InstallViewModel
import com.velnevia.frame.common.showToast
import com.velnevia.workorder.R
import com.velnevia.workorder.bean.WorkOrderKeyValueBean
import com.velnevia.workorder.fragment.IHandleWorkOrderFragment
import com.velnevia.workorder.viewmodel.IHandleOrderViewModel
import kotlinx.android.synthetic.main.wo_activity_ihandle_order.*

@InstallViewModel(viewModelclass = IHandleOrderViewModel::class)
class IHandleOrderActivity : BaseActivity<IHandleOrderViewModel>() {

    companion object {
        /**
         * Bundle key under which each fragment receives its tab index: 0, 1 or 2.
         */
        const val POSITION = "handle_position"
    }

    override fun LayoutId(): Int {
        return R.layout.wo_activity_ihandle_order
    }

    // Assigned in initPage during initData. Reading any of them earlier, for example in
    // filterSure, throws UninitializedPropertyAccessException.
    lateinit var fragment0 : IHandleWorkOrderFragment
    lateinit var fragment1 : IHandleWorkOrderFragment
    lateinit var fragment2 : IHandleWorkOrderFragment


    override fun initData(savedInstanceState: Bundle?) {
        setTitle(getString(R.string.ihandle))
        initPage()
        viewModel.obtianName()
        viewModel.nameData.onObserver(
            this,
            {
            },
            { errorCode, msg ->

            }
        )
    }

    // Returns the view model's names list, which is null or empty until a load has succeeded.
    fun workNames() : List<WorkOrderKeyValueBean>? {
        return viewModel.names
    }


    private fun initPage() {
        fragment0 = IHandleWorkOrderFragment().apply {
            arguments = Bundle().apply {
                putInt(POSITION,0)
            }
        }
        fragment1 = IHandleWorkOrderFragment().apply {
            arguments = Bundle().apply {
                putInt(POSITION,1)
            }
        }
        fragment2 = IHandleWorkOrderFragment().apply {
            arguments = Bundle().apply {
                putInt(POSITION,2)
            }
        }
        // Titles pair with fragments by index, so reordering one list without the other mislabels
        // the tabs.
        tab_i_handle_home.setViewPager(vp_i_handle_home, arrayOf("待我处理", "待我关闭","我已处理/关闭"), this,
                arrayListOf(fragment0, fragment1, fragment2)
        )
    }


    override fun initListener() {

    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.wo_menu_ihandle_option,menu)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            R.id.work_filter -> {
                val names = viewModel.names
                // Null or empty names mean no successful load yet. The code asks for them again
                // instead of opening a filter with no options.
                if (names.isNullOrEmpty()) {
                    showToast("信息没有获取完整，重新获取")
                    viewModel.obtianName()
                } else {
                    // Dims the window from full opacity to half over 300 ms before the popup
                    // appears.
                    changeWindowColor(true)
                    // Built lazily on the first filter tap, then reused, so the state held by
                    // filterNoHandler is kept between openings.
                    if (opearDialogNoHandler == null) {
                        initFilterDialog()
                    }
                    opearDialogNoHandler?.showAtLocation(
                        findViewById<ConstraintLayout>(R.id.i_i_main_handle),
                        Gravity.BOTTOM,
                        0,
                        0
                    )
                }
            }
            R.id.work_i_handle_search ->{
                ARouter.getInstance().build("/workorder/WorkOrderSearch")
                        .withInt("order_type",2)
                        .navigation()
            }
        }

        return true
    }

    var opearDialogNoHandler: PopupWindow? = null
    var filterNoHandler: WorkOrderFilter? = null


    fun initFilterDialog() {
        val peopleFilterView = layoutInflater.inflate(
            R.layout.wo_activity_i_work_order_filter,
            null, false
        )
        // The popup spans the full width and 80% of the screen height; for example, a 2000 px
        // screen gives 1600 px.
        opearDialogNoHandler = PopupWindow(peopleFilterView,
            WindowManager.LayoutParams.MATCH_PARENT,
            (ScreenUtils.getScreenHeight()*0.8).toInt()
        )
        opearDialogNoHandler?.isOutsideTouchable = true
        // Being focusable and outside-touchable, with a background drawable set, lets a touch
        // outside the popup or the back key dismiss it.
        opearDialogNoHandler?.isFocusable = true
        opearDialogNoHandler?.setBackgroundDrawable(ColorDrawable());

        filterNoHandler =
            WorkOrderFilter(
                this,
                opearDialogNoHandler,
                1
            )
        filterNoHandler?.initData()
    }

    fun changeWindowColor(open: Boolean) {
        val params = window.attributes
        // Opening runs alpha from 1.0 to 0.5, and closing runs the reverse.
        val animator: ValueAnimator = if (open) {
            ValueAnimator.ofFloat(1.0f, 0.5f)
        } else {
            ValueAnimator.ofFloat(0.5f, 1.0f)
        }
        animator.addUpdateListener {
            params.alpha = it.animatedValue as Float
            // Changing params alone does not update the window, so each frame assigns the
            // attributes back.
            window.attributes = params
        }
        animator.duration = 300
        animator.start()
    }

    // 过滤筛选结果
    fun filterSure(){
        // Categories 1, 2 and 3 select tabs 0, 1 and 2. A null filter or any other value leaves
        // the popup open and does nothing.
        when (filterNoHandler?.filterData?.childCategory) {
            1 -> {
                opearDialogNoHandler?.dismiss()
                vp_i_handle_home.currentItem = 0
                fragment0.filterSearch()
            }
            2 -> {
                opearDialogNoHandler?.dismiss()
                vp_i_handle_home.currentItem = 1
                fragment1.filterSearch()
            }
            3 -> {
                opearDialogNoHandler?.dismiss()
                vp_i_handle_home.currentItem = 2
                fragment2.filterSearch()
            }
        }
    }
}
