/*
 * The screen shows three summary cards (handled, sponsored, managed), filled from a count result,
 * and a bottom sheet grid of order types used to start a new order. initData builds the sheet
 * first so its adapter exists, then asks the view model for types and counts. The type result
 * fills the sheet's adapter. The count result builds the card list and only then attaches its
 * click listener, since orderAdapter is unset until initAdapter runs. Card taps and type taps open
 * ARouter paths, and the menu add item opens the sheet once canSend allows it.
 */
package com.velnevia.workorder.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.velnevia.frame.common.BaseActivity
import com.velnevia.frame.common.CommonAdapter
import com.velnevia.frame.common.InstallViewModel
import com.velnevia.frame.expansion.installAdapter
import com.velnevia.mylib.utils.loadImageCircle
import com.velnevia.mylib.utils.showToast
import com.velnevia.workorder.R
import com.velnevia.workorder.bean.OrderTypeItemInfo
import com.velnevia.workorder.viewmodel.MineOrderWorkHomeViewModel
import kotlinx.android.synthetic.main.wo_item_work_order.view.*
import kotlinx.android.synthetic.main.wo_mine_order_item.view.*

/**
 * 工单管理
 */
@InstallViewModel(
    viewModelclass = MineOrderWorkHomeViewModel::class
)
class MineOrderWorkHomeActivity : BaseActivity<MineOrderWorkHomeViewModel>() {
    // The three ORDER_ ints are both the card positions and the Int items bound to the cards, so a
    // tapped position and its bound value always match; of the string keys, only ORDER_FORM_DATA
    // is used here as an extra name.
    companion object {
        const val ORDER_ID = "order_id"
        const val ORDER_TYPE = "order_type"
        const val ORDER_GROUP = "order_group"
        const val ORDER_FORM_DATA = "order_form_data"
        const val ORDER_HANDLE = 0
        const val ORDER_SPONSOR = 1
        const val ORDER_MANAGE = 2
    }
    // Assigned in initDialog, together with itemAdapter.
    private lateinit var opearDialog: BottomSheetDialog
    private lateinit var itemAdapter: CommonAdapter<OrderTypeItemInfo, BaseViewHolder>
    // Assigned only when a count result arrives; initListener reads it, so initListener must not
    // run before initAdapter.
    private lateinit var orderAdapter: CommonAdapter<Int, BaseViewHolder>

    override fun LayoutId(): Int = R.layout.wo_activity_mine_order_work_home

    // Runs from the count observer right after initAdapter; each position maps to one route, and
    // any other position does nothing.
    override fun initListener() {
        orderAdapter.setOnItemClickListener { _, _, position ->
            when (position) {
                ORDER_HANDLE -> {
                    //我处理的
                    ARouter.getInstance()
                        .build("/workorder/IHandleOrder")
                        .navigation()
                }
                ORDER_SPONSOR -> {
                    //我发起的
                    ARouter.getInstance()
                        .build("/workorder/ISponsorOrder")
                        .navigation()
                }
                ORDER_MANAGE -> {
                    //我管理的
                    ARouter.getInstance()
                        .build("/workorder/IManagerWorkOrder")
                        .navigation()
                }
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        setTitle("我的工单")
        initDialog()
        // Both requests start before the observers are registered; their results come back through
        // itemData and countData.
        viewModel.obtianOrderType()
        viewModel.OrderCount()
        viewModel.itemData.onObserver(
            this,
            {
                itemAdapter.installData(it)
            },
            { code, message ->
                showToast(message)
            }
        )
        // Each successful count result rebuilds the card adapter and reattaches the listener, so
        // the cards are rebound with the newest counts.
        viewModel.countData.onObserver(this, {
            initAdapter()
            initListener()
        }, { code, message ->
            showToast(message)
        })
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.wo_menu_work_order_option, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.work_add) {
            // When canSend is false, the sheet stays closed, the user is asked to retry and the
            // type list is requested again.
            if (viewModel.canSend()) {
                opearDialog.show()
            } else {
                showToast("数据未初始化完成，请稍等再试试")
                viewModel.obtianOrderType()
            }
        }
        // Returns true for every item, so any menu event counts as handled, not just work_add.
        return true
    }

    private fun initDialog() {
        opearDialog = BottomSheetDialog(this)
        opearDialog.setContentView(R.layout.wo_bottom_sheet_dialog)
        val rv = opearDialog.findViewById<RecyclerView>(R.id.rv_work_order_dialog)
        // Each type cell shows its name and a circular image whose URL is the fixed host prefix
        // followed by item.imageUrl.
        itemAdapter = rv!!.installAdapter<OrderTypeItemInfo, BaseViewHolder>(R.layout.wo_mine_order_item) { helper, item ->
            helper.itemView.opear_txt.text = item.name
            helper.itemView.opear_im.loadImageCircle("https://images.example/${item.imageUrl}")
        }
        rv!!.layoutManager =
            GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false )
        itemAdapter.setOnItemClickListener(object :BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                view: View?,
                position: Int
            ) {
                // The tapped type object itself is passed as a parcelable under ORDER_FORM_DATA,
                // looked up by position in itemAdapter's current data.
                ARouter.getInstance()
                    .build("/workorder/EditWorkOrder")
                    .withParcelable(ORDER_FORM_DATA, itemAdapter.data[position])
                    .navigation()
            }
        })
    }

    private fun initAdapter() {
        val rv = findViewById<RecyclerView>(R.id.rv_work_order)
        // Each item is an int, and the card content is chosen by that value; anything other than 0
        // or 1 is shown as the managed card.
        orderAdapter = rv!!.installAdapter<Int, BaseViewHolder>(R.layout.wo_item_work_order) { baseViewHolder, index ->
            when (index) {
                ORDER_HANDLE -> {
                    baseViewHolder.itemView!!.im_order_hint.setImageResource(R.mipmap.img_my_handler)
                    baseViewHolder.itemView!!.my_handler_tip.text = "我处理的"
                    baseViewHolder.itemView.me_no_handler.text = "待我处理"
                    // Counts are read from countData's current value at bind time; if that value
                    // is null, the safe call gives null and the text shows "null".
                    baseViewHolder.itemView.me_no_handler_num.text = viewModel.countData.value?.notHandle.toString()
                    baseViewHolder.itemView.me_should_close.text = "待我关闭"
                    baseViewHolder.itemView.me_should_close_num.text = viewModel.countData.value?.notClose.toString()
                    baseViewHolder.itemView.me_handler_close.text = "我已处理/关闭"
                    baseViewHolder.itemView.me_handler_close_num.text = viewModel.countData.value?.handled.toString()
                }
                ORDER_SPONSOR -> {
                    baseViewHolder.itemView!!.im_order_hint.setImageResource(R.mipmap.img_my_begin)
                    baseViewHolder.itemView!!.my_handler_tip.text = "我发起的"
                    baseViewHolder.itemView.me_no_handler.text = "未完成"
                    baseViewHolder.itemView.me_no_handler.text = "未完成"
                    baseViewHolder.itemView.me_no_handler_num.text = viewModel.countData.value?.notComplete.toString()
                    baseViewHolder.itemView.me_should_close.text = "已完成"
                    baseViewHolder.itemView.me_should_close_num.text = viewModel.countData.value?.completed.toString()
                    baseViewHolder.itemView.me_handler_close.text = "已关闭"
                    baseViewHolder.itemView.me_handler_close_num.text = viewModel.countData.value?.closed.toString()
                }
                else -> {
                    baseViewHolder.itemView!!.im_order_hint.setImageResource(R.mipmap.img_my_mannager)
                    baseViewHolder.itemView!!.my_handler_tip.text = "我管理的"
                    baseViewHolder.itemView.me_no_handler.text = ""
                    baseViewHolder.itemView.me_no_handler.text = ""
                    baseViewHolder.itemView.me_no_handler_num.text = ""
                    baseViewHolder.itemView.me_should_close.text = ""
                    baseViewHolder.itemView.me_should_close_num.text = ""
                    baseViewHolder.itemView.me_handler_close.text = "工单总数"
                    baseViewHolder.itemView.me_handler_close_num.text = viewModel.countData.value?.total.toString()
                }
            }
        }
        // The fixed order 0, 1, 2 keeps each item's value equal to its position, which the
        // position switch in initListener relies on.
        orderAdapter.setNewData(listOf(ORDER_HANDLE, ORDER_SPONSOR, ORDER_MANAGE))
        orderAdapter.openLoadAnimation()
    }

}
