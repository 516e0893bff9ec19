/*
 * Shows a paged list of the work orders the user manages, with pull-to-refresh, load-more, a
 * filter popup and links to search and detail screens. initData builds the list adapter and
 * subscribes to two result streams: iManagerData for first or filtered loads, which drives the
 * empty and failure states, and iManagerDataRefresh for refresh and paging, which only updates the
 * list and the spinner. It also listens on the "me_manager" event bus key to reload page 1, then
 * requests page 1 and the worker names. The filter popup and its ManagerWorkOrderFilter are built
 * on first use, so requests made before that pass a null filter.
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
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.velnevia.frame.common.BaseActivity
import com.velnevia.frame.common.CommonAdapter
import com.velnevia.frame.common.InstallViewModel
import com.velnevia.frame.common.showToast
import com.velnevia.frame.dialog.UKLoadingLayout
import com.velnevia.frame.expansion.installAdapter
import com.velnevia.workorder.R
import com.velnevia.workorder.bean.EnumWorkOrderStatus
import com.velnevia.workorder.bean.IManagerOrder
import com.velnevia.workorder.viewmodel.IManagerWorkOrderViewModel
import kotlinx.android.synthetic.main.wo_activity_imanager_work_order.*
import kotlinx.android.synthetic.main.wo_iitem_i_handle_work_order.view.*

@InstallViewModel(viewModelclass = IManagerWorkOrderViewModel::class)
class IManagerWorkOrderActivity : BaseActivity<IManagerWorkOrderViewModel>() {


    override fun LayoutId(): Int = R.layout.wo_activity_imanager_work_order

    private lateinit var imanagerAdapter: CommonAdapter<IManagerOrder.Row, BaseViewHolder>

    override fun installLoadingLayout(): UKLoadingLayout = loading_imanager_lay

    var opearDialogManager: PopupWindow? = null
    var filterNoManager: ManagerWorkOrderFilter? = null
    fun workNames() = viewModel.names

    override fun initData(savedInstanceState: Bundle?) {
        title = "我管理的"
        //list adapter
        imanagerAdapter = rv_item_imanager.installAdapter<IManagerOrder.Row>(R.layout.wo_iitem_i_handle_work_order) { holder, item ->
            holder.itemView.order_tip.text = item.name
            holder.itemView.time_txt.text = item.sponsorTime ?: "未知时间"
            holder.itemView.phone_txt.text = item.sponsorPhone ?: "未知号码"
            holder.itemView.start_person_txt.text = item.sponsorName ?: "无名人士"
            // The status is found by matching statusCode against each EnumWorkOrderStatus key; an
            // unknown code gives empty text and transparent colors.
            val status = EnumWorkOrderStatus.values()
                .find { it.key == item.statusCode }
            holder.itemView.order_sta.text = status?.value ?: ""
            holder.itemView.order_sta.setTextColor(ContextCompat.getColor(this, status?.textColorResId ?: android.R.color.transparent))
            holder.itemView.order_sta.setBackgroundColor(ContextCompat.getColor(this, status?.bgColorResId ?: android.R.color.transparent))
        }
        imanagerAdapter.openLoadAnimation()

        //observe data
        viewModel.iManagerData.onObserver(this,
                {
                    // Null rows and an empty list both show the empty state; only a non-empty page
                    // reaches the adapter, together with total.
                    if (it?.rows == null) {
                        loading_imanager_lay.loadEmpty()
                        return@onObserver
                    }
                    if (it.rows!!.isEmpty()) {
                        loading_imanager_lay.loadEmpty()
                        return@onObserver
                    }
                    imanagerAdapter.installData(it.rows!!, it.total)

                },
                { _, s ->
                    loading_imanager_lay.loadFailed(s) {
                        // Retry asks for page 1 again with whatever filter is current at that
                        // moment.
                        viewModel.ImanagerOrder(1, filterNoManager?.getFilterData())
                    }
                })
        //update data
        viewModel.iManagerDataRefresh.onObserver(this,
                {
                    // The spinner is stopped in both branches, so a failed refresh does not leave
                    // it running.
                    refresh_order_imanager_list.isRefreshing = false
                    // Null rows leave the list as it is, while an empty page is passed to the
                    // adapter as null.
                    if (it?.rows == null) return@onObserver
                    if (it.rows!!.isNotEmpty())
                        imanagerAdapter.installData(it.rows!!, it.total)
                    else
                        imanagerAdapter.installData(null)
                },
                { _, s ->
                    refresh_order_imanager_list.isRefreshing = false
                    showToast(s)
                })
        //订单刷新
        LiveEventBus.get("me_manager", String::class.java).observe(this, Observer<String> { _ ->
            viewModel.refresh(1, filterNoManager?.getFilterData())
        })
        // filterNoManager is still null here, so the first load is unfiltered.
        viewModel.ImanagerOrder(1, filterNoManager?.getFilterData())
        viewModel.obtianName()
        initListener()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.wo_menu_ihandle_option, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.work_filter -> {
                // The filter cannot open until names have loaded; in that case the names are
                // fetched again and the tap is consumed without showing the popup.
                if (viewModel.names.isNullOrEmpty()) {
                    showToast("信息没有获取完整，重新获取")
                    viewModel.obtianName()
                    return true
                }
                // The window is dimmed before the popup appears.
                changeWindowColor(true)
                // The popup is built once and reused, so filter choices carry over between
                // openings.
                if (opearDialogManager == null) {
                    initFilterDialog()
                }
                opearDialogManager?.showAtLocation(i_manager_lay, Gravity.BOTTOM, 0, 0)
            }
            R.id.work_i_handle_search -> {
                ARouter.getInstance().build("/workorder/WorkOrderSearch").withInt("order_type", 3).navigation()
            }
        }
        return true
    }


    override fun initListener() {
        imanagerAdapter.setOnItemClickListener { _, _, position ->
            ARouter.getInstance().build("/workorder/WorkOrderDetail")
                    .withString("order_id", imanagerAdapter.data[position].id)
                    .withInt("order_type", 2)
                    .navigation()
        }
        // Each request first sets the adapter's load mode. Load-more asks for the adapter's
        // nextPage and pull-to-refresh restarts at page 1. Both go through refresh, so their
        // results arrive on iManagerDataRefresh.
        imanagerAdapter.setOnLoadMoreListener({
            imanagerAdapter.setHowLoad(CommonAdapter.LOAD_MORE)
            viewModel.refresh(imanagerAdapter.nextPage, filterNoManager?.getFilterData())
        }, rv_item_imanager)
        refresh_order_imanager_list.setOnRefreshListener {
            imanagerAdapter.setHowLoad(CommonAdapter.LOAD_REFRESH)
            viewModel.refresh(1, filterNoManager?.getFilterData())
        }
    }

    fun changeWindowColor(isSet: Boolean) {
        val windowAttr = window.attributes
        // Alpha runs from 1.0 to 0.5 when isSet is true and from 0.5 to 1.0 otherwise. Reassigning
        // window.attributes on each frame is what applies the new value.
        ValueAnimator.ofFloat(if (isSet) 1.0f else 0.5f, if (isSet) 0.5f else 1.0f).run {
            addUpdateListener {
                windowAttr.alpha = it.animatedValue as Float
                window.attributes = windowAttr
            }
            duration = 300
            start()
        }
    }

    //filter window
    fun initFilterDialog() {
        // The popup spans the full width and 80% of the screen height, for example 1600 px on a
        // 2000 px screen.
        opearDialogManager = PopupWindow(layoutInflater.inflate(R.layout.wo_activity_i_work_order_filter, null, false), ViewGroup.LayoutParams.MATCH_PARENT, (ScreenUtils.getScreenHeight() * 0.8).toInt())
        opearDialogManager?.setOutsideTouchable(true)
        opearDialogManager?.setFocusable(true)
        // The background drawable, set together with outside-touchable and focusable, lets a touch
        // outside the popup dismiss it.
        opearDialogManager?.setBackgroundDrawable(ColorDrawable())
        filterNoManager = ManagerWorkOrderFilter(this, opearDialogManager, 1)
        filterNoManager?.initData()
    }

    fun filterSure() {
        // Applying a filter reloads page 1 through ImanagerOrder, so the result uses the
        // first-load path with its empty and failure states.
        imanagerAdapter.setHowLoad(CommonAdapter.LOAD_FIRST)
        viewModel.ImanagerOrder(1, filterNoManager?.getFilterData())
        opearDialogManager?.dismiss()
    }

}
