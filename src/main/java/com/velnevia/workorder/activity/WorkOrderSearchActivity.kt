/*
 * Searches work orders by keyword, keeps the past keywords as tappable tags, and lists the results
 * in pages. initData builds the history adapter, observes the history and result data, loads the
 * history, then wires the listeners and the result adapter; the history adapter must exist before
 * initListener touches it. Pressing the search key stores the keyword in searchParam, records and
 * reloads the history, and asks for page 1. Load-more asks for the next page with that same stored
 * keyword, and every page that arrives goes to searchAdapter.
 */
package com.velnevia.workorder.activity

import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.FlexboxLayout
import com.velnevia.frame.common.BaseActivity
import com.velnevia.frame.common.CommonAdapter
import com.velnevia.frame.common.InstallViewModel
import com.velnevia.frame.expansion.click
import com.velnevia.frame.expansion.gone
import com.velnevia.frame.expansion.installAdapter
import com.velnevia.frame.expansion.visible
import com.velnevia.mylib.utils.getCompatColor
import com.velnevia.mylib.utils.getDimen
import com.velnevia.mylib.utils.showToast
import com.velnevia.mylib.wdiget.TagFlowLayout.TagAdapter
import com.velnevia.workorder.R
import com.velnevia.workorder.bean.EnumWorkOrderStatus
import com.velnevia.workorder.bean.ISponsorWorkOrder
import com.velnevia.workorder.bean.WorkOrderSearchInfo
import com.velnevia.workorder.viewmodel.WorkOrderSearchViewModel
import kotlinx.android.synthetic.main.wo_activity_work_order_search.*
import kotlinx.android.synthetic.main.wo_iitem_i_sponsor_work_order.view.*

@InstallViewModel(WorkOrderSearchViewModel::class)
class WorkOrderSearchActivity : BaseActivity<WorkOrderSearchViewModel>() {
    private lateinit var historyAdapter: HistoryAdapter
    lateinit var isponsorAdapter: CommonAdapter<ISponsorWorkOrder.Row, BaseViewHolder>
    lateinit var searchAdapter: CommonAdapter<WorkOrderSearchInfo.Row, BaseViewHolder>
    // Holds the keyword of the last search, so load-more keeps paging the same query even after
    // the input text is edited.
    private val searchParam = WorkOrderSearchViewModel.AppWorkOrderSearch()
    // Read once, on first use; -1 when the launching intent carries no "order_type".
    val orderType by lazy { intent.getIntExtra("order_type", -1) }

    override fun LayoutId() = R.layout.wo_activity_work_order_search

    override fun initData(savedInstanceState: Bundle?) {
        historyAdapter = HistoryAdapter()
        tag_order_search_history.adapter = historyAdapter
        // Load failures of the history are ignored, so the tags simply keep their last list.
        viewModel.getHistoryData().onObserver(this, {
            historyAdapter.setNewData(it)
        }, { _, _ ->
        })
        // Requests the stored history; the tags fill in when the observer above receives it.
        viewModel.searchHistory()
        initListener()
        generateAdapter()

        // Registered after generateAdapter, because the callback needs searchAdapter to be set.
        viewModel.getSearchData().onObserver(this, {
            // Every page is installed: an empty first page clears the list, and an empty further
            // page ends the load-more.
            searchAdapter.installData(it?.rows ?: emptyList())
        }, { _, msg ->
         showToast(msg)
        })
    }

    override fun initListener() {
        tv_search_cancel.click { finish() }
        // Returning true consumes the search action; any other action returns false so the default
        // handling runs.
        et_order_search_input.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideSoftInput(v)
                v.clearFocus()
                // An empty input is still searched and saved to the history as an empty keyword.
                searchParam.keyword = et_order_search_input.text.toString()
                viewModel.addHistory(searchParam.keyword)
                // Reloaded right after adding, so the new keyword shows up as a tag.
                viewModel.searchHistory()
                // A new search passes LOAD_FIRST and page 1, load-more passes LOAD_MORE and nextPage.
                searchAdapter.setHowLoad(CommonAdapter.LOAD_FIRST)
                viewModel.search(1,searchParam.keyword ?: "" ,orderType  )
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        iv_search_history_delete.setOnClickListener { viewModel.clearHistory() }
        // Tapping a tag only fills the input. The search, and its keyword, run when the search key
        // is pressed.
        historyAdapter.onItemSelectedListener = { _, position, _ ->
            val word = historyAdapter.data?.get(position)
            et_order_search_input.setText(word)
            true
        }
    }

    fun generateAdapter() {
        searchAdapter = rv_search_l.installAdapter(
                R.layout.wo_iitem_i_sponsor_work_order
        ){
            helper, item ->
            helper.itemView.ev_btn.visible()
            helper.itemView.ev_btn.click {
                ARouter.getInstance().build("/workorder/OrderEvaluation").withString("order_id",isponsorAdapter.data[helper.layoutPosition].id).navigation()
            }
            helper.itemView.ev_btn.gone()

            // The fields below are bound in the order the layout's views are named, and each
            // missing value shows the placeholder text.
            helper.itemView.order_tip.text = item.name

            helper.itemView.start_person_txt.text = item.sponsorTime ?: "未知"
            helper.itemView.phone_txt.text = item.acceptTime ?: "未知"
            helper.itemView.time_txt.text = item.acceptor ?: "未知"
            helper.itemView.call_phone_txt.text = item.acceptorPhone ?: "未知"

            // 设置工单状态
            val status = EnumWorkOrderStatus.values().find { it.key == item.statusCode }
            helper.itemView.order_sta.text = status?.value ?: ""
            helper.itemView.order_sta.setTextColor(ContextCompat.getColor(this, status?.textColorResId ?: android.R.color.transparent))
            helper.itemView.order_sta.setBackgroundColor(ContextCompat.getColor(this, status?.bgColorResId ?: android.R.color.transparent))
        }

        // The detail screen gets a mapped order type, for example orderType 1 gives 1, 3 gives 2,
        // and -1 or any other value gives 0.
        searchAdapter.setOnItemClickListener { _, _, position ->
            ARouter.getInstance().build("/workorder/WorkOrderDetail")
                    .withString("order_id", searchAdapter.data[position].id)
                    .withInt("order_type", when (orderType) { 1 -> 1; 3 -> 2; else -> 0 })
                    .withInt("order_group", 1)
                    .navigation()
        }

        // Further pages reuse the keyword of the last search.
        searchAdapter.setOnLoadMoreListener({
            searchAdapter.setHowLoad(CommonAdapter.LOAD_MORE)
            viewModel.search(searchAdapter.nextPage,searchParam.keyword ?: "",orderType)
        }, rv_search_l)

    }

    override fun showToolbar() = false

    // Supplies the history keywords to the tag layout, one single-line TextView per keyword.
    private inner class HistoryAdapter() : TagAdapter() {
        var data: List<String>? = null
            private set

        constructor(data: List<String>) : this() {
            this.data = data
        }

        /**
         * Replaces the whole list, null included, then sets the change flag and notifies observers
         * so the tags can be rebuilt.
         */
        fun setNewData(list: List<String>?) {
            this.data = list
            setChanged()
            notifyObservers()
        }

        /**
         * A null list counts as zero tags, so getView is only reached once a list is set.
         */
        override fun getItemCount() = data?.size ?: 0

        override fun getView(parent: FlexboxLayout, position: Int) = TextView(this@WorkOrderSearchActivity).apply {
            setBackgroundColor(this@WorkOrderSearchActivity.getCompatColor(R.color.grayLight))
            setTextColor(this@WorkOrderSearchActivity.getCompatColor(R.color.textColorNormal))
            // Tags are as wide as their text and a fixed space_xx tall.
            layoutParams = FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, this@WorkOrderSearchActivity.getDimen(R.dimen.space_xx))
            setTextSize(TypedValue.COMPLEX_UNIT_PX, this@WorkOrderSearchActivity.getDimen(R.dimen.textSmall_12).toFloat())
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            gravity = Gravity.CENTER
            setPadding(this@WorkOrderSearchActivity.getDimen(R.dimen.space_12), 0, this@WorkOrderSearchActivity.getDimen(R.dimen.space_12), 0)
            (layoutParams as FlexboxLayout.LayoutParams).setMargins(
                    0, 0,
                    this@WorkOrderSearchActivity.getDimen(R.dimen.space_x), this@WorkOrderSearchActivity.getDimen(R.dimen.space_x)
            )
            // Safe from null here only because positions come from getItemCount, which is zero
            // while data is null.
            text = data!![position]
        }

        /**
         * Tags are not restyled on selection, so this is left empty.
         */
        override fun changeView(position: Int, view: View) {}
    }
}
