/*
 * Runs the approval search screen, where a keyword is typed or picked from the history tags and
 * handed to the result fragment's filter. A single shared ApprovalListParam carries the keyword
 * from either source. History comes from the view model's historyData, which is observed into
 * HistoryAdapter and drawn by the TagFlowLayout. searchHistory loads it at start, and addHistory
 * and clearHistory are called to record a keyword or empty the list. initData must create the
 * adapter before initListener attaches the item listener to it.
 */
package com.velnevia.approval.activity

import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.KeyboardUtils
import com.google.android.flexbox.FlexboxLayout
import com.velnevia.approval.R
import com.velnevia.approval.bean.ApprovalListParam
import com.velnevia.approval.fragment.ApprovalListFragment
import com.velnevia.approval.viewmodel.ApprovalSearchViewModel
import com.velnevia.frame.common.BaseActivity
import com.velnevia.frame.common.InstallViewModel
import com.velnevia.mylib.utils.getCompatColor
import com.velnevia.mylib.utils.getDimen
import com.velnevia.mylib.wdiget.TagFlowLayout

@InstallViewModel(viewModelclass = ApprovalSearchViewModel::class)
class ApprovalSearchActivity : BaseActivity<ApprovalSearchViewModel>() {

    private lateinit var historyAdapter: HistoryAdapter
    /**
     * The fragment is looked up lazily by the tag "result", so the !! throws on the first search,
     * tag tap or cancel if no such fragment exists, not when the activity is created.
     */
    private val fragment: ApprovalListFragment by lazy { supportFragmentManager.findFragmentByTag("result")!! as ApprovalListFragment }
    /**
     * One instance is reused for every search, and only its keyword is reassigned here.
     */
    private val searchParam = ApprovalListParam()

    override fun LayoutId(): Int = R.layout.ap_activity_approval_search

    override fun showToolbar(): Boolean = false

    override fun initData(savedInstanceState: Bundle?) {
        historyAdapter = HistoryAdapter()
        findViewById<TagFlowLayout>(R.id.tag_approval_search_history).run {
            adapter = historyAdapter
        }
        // The error callback does nothing, so after a failure the tags keep their previous data.
        viewModel.historyData.onObserver(this, historyAdapter::setNewData, { _, _ -> })
        viewModel.searchHistory()

        // This runs after historyAdapter is assigned because initListener registers a listener on
        // it.
        initListener()
    }

    override fun initListener() {
        findViewById<EditText>(R.id.et_approval_search_input).setOnEditorActionListener { v, actionId, _ ->
            (actionId == EditorInfo.IME_ACTION_SEARCH).apply {
                if (this) {
                    KeyboardUtils.hideSoftInput(v)
                    v.clearFocus()

                    searchParam.apply {
                        keyword = findViewById<EditText>(R.id.et_approval_search_input).text.toString()
                    }

                    // An empty input is recorded and filtered as an empty string, because toString
                    // on the text is never null.
                    viewModel.addHistory(searchParam.keyword)
                    fragment.filter(searchParam)
                }
            }
        }
        findViewById<TextView>(R.id.tv_search_cancel).setOnClickListener {
            KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.et_approval_search_input))
            // Cancel clears the field, the keyword and the fragment's results but keeps the
            // activity open.
            findViewById<EditText>(R.id.et_approval_search_input).setText(null)
            searchParam.keyword = null
            fragment.clear()
        }
        findViewById<ImageView>(R.id.iv_search_history_delete).setOnClickListener {
            viewModel.clearHistory()
        }
        historyAdapter.setOnItemSelectedListener { _, position, _ ->
            historyAdapter.data?.get(position).apply {
                findViewById<EditText>(R.id.et_approval_search_input).setText(this)
                searchParam.keyword = this
                fragment.filter(searchParam)
            }

            true
        }

    }


    /**
     * This is an inner class so it can use the activity as the context for the tag views it
     * builds.
     */
    private inner class HistoryAdapter constructor(var data: List<String>? = null) : TagFlowLayout.TagAdapter() {

        fun setNewData(data: List<String>?) {
            this.data = data
            setChanged()
            notifyObservers()
        }

        /**
         * Each tag is a single-line, centred TextView ellipsized at the end. Its height is
         * space_xx, and it has right and bottom margins of space_x.
         */
        override fun getView(parent: FlexboxLayout, position: Int): View {
            return TextView(this@ApprovalSearchActivity).apply {
                setBackgroundColor(getCompatColor(this@ApprovalSearchActivity, R.color.grayLight))
                setTextColor(getCompatColor(this@ApprovalSearchActivity, R.color.textColorNormal))
                layoutParams = FlexboxLayout.LayoutParams(WRAP_CONTENT, getDimen(this@ApprovalSearchActivity, R.dimen.space_xx)).apply {
                    setMargins(0, 0, getDimen(this@ApprovalSearchActivity, R.dimen.space_x), getDimen(this@ApprovalSearchActivity, R.dimen.space_x))
                }
                // The size is given in pixels because getDimen returns an int that is used here as
                // a pixel value.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimen(this@ApprovalSearchActivity, R.dimen.textSmall_12).toFloat())
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
                gravity = Gravity.CENTER
                setPadding(getDimen(this@ApprovalSearchActivity, R.dimen.space_12),
                        0,
                        getDimen(this@ApprovalSearchActivity, R.dimen.space_12),
                        0)
                // The !! holds while getItemCount reports 0 for null data, so no position is
                // requested.
                text = data!![position]
            }
        }

        override fun changeView(position: Int, view: View) {
        }

        override fun getItemCount(): Int {
            return data?.size ?: 0
        }
    }
}
