/*
 * Shows an approval list filter as a panel pinned to the bottom end of the screen, where the user
 * edits an ApprovalListParam: one query category, any number of statuses and types, and a start
 * and end date. initData injects filterData from the launch intent through ARouter, then fills
 * three ApprovalFilterAdapter tag lists from the view model and preselects the entries that match
 * filterData. Each listener writes its selection straight into the same filterData object, and
 * choosing a new category swaps the status options. The confirm button returns filterData as the
 * activity result, while reset restores the category the panel opened with and clears everything
 * else.
 */
package com.velnevia.approval.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ScreenUtils
import com.google.android.flexbox.FlexboxLayout
import com.velnevia.approval.R
import com.velnevia.approval.bean.ApprovalListParam
import com.velnevia.approval.bean.EnumQueryType
import com.velnevia.approval.bean.KeyValueBean
import com.velnevia.approval.viewmodel.ApprovalFilterViewModel
import com.velnevia.frame.common.BaseActivity
import com.velnevia.frame.common.InstallViewModel
import com.velnevia.frame.expansion.click
import com.velnevia.mylib.dialog.YMDDatePickerDialog
import com.velnevia.mylib.utils.getCompatColor
import com.velnevia.mylib.utils.getDp
import com.velnevia.mylib.utils.toyyyy_MM_dd
import com.velnevia.mylib.wdiget.TagFlowLayout
import com.velnevia.mylib.wdiget.UKLRView

@InstallViewModel(viewModelclass = ApprovalFilterViewModel::class)
class ApprovalFilterActivity : BaseActivity<ApprovalFilterViewModel>() {
    /**
     * Y of the last ACTION_DOWN in window coordinates, so a negative value means the press began
     * above the panel.
     */
    private var lastDownY = 0f

    /**
     * Category the panel opened with, which reset restores; it is the WAITING key when no filter
     * was passed in.
     */
    private var initQueryType = 1

    /**
     * Kept as a plain field so the generated injector can assign it directly; it is null until
     * inject runs, and initAdapter replaces a null with a fresh ApprovalListParam.
     */
    @JvmField
    var filterData: ApprovalListParam? = null

    private val categoryAdapter = ApprovalFilterAdapter(this)
    private val statusAdapter = ApprovalFilterAdapter(this)
    private val typeAdapter = ApprovalFilterAdapter(this)
    /**
     * Built on first tap only; the picked date is written both into filterData and onto the row as
     * yyyy_MM_dd text.
     */
    private val startDatePickerDialog by lazy {
        YMDDatePickerDialog().apply {
            setOnDateSelectedListener {
                filterData?.beginDate = it.toyyyy_MM_dd()
                findViewById<UKLRView>(R.id.lr_approval_filter_start_time).setText(it.toyyyy_MM_dd())
            }
        }
    }
    private val endDatePickerDialog by lazy {
        YMDDatePickerDialog().apply {
            setOnDateSelectedListener {
                filterData?.endDate = it.toyyyy_MM_dd()
                findViewById<UKLRView>(R.id.lr_approval_filter_end_time).setText(it.toyyyy_MM_dd())
            }
        }
    }

    override fun LayoutId(): Int = R.layout.ap_activity_approval_filter

    // A touch that starts and ends above the window closes the filter.
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Views get every event first; the panel closes only when both the down and the up fall
        // above it. For example, a down at y=-20 and an up at y=-5 finishes, but a down at -20
        // with an up at 40 does not.
        val handled = super.dispatchTouchEvent(ev)
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                lastDownY = ev.y
            }
            MotionEvent.ACTION_UP -> {
                if (lastDownY < 0f && ev.y < 0f) {
                    finish()
                    return true
                }
            }
        }
        return handled
    }

    override fun initData(savedInstanceState: Bundle?) {
        // For example, a 2000 px tall screen gives a 1600 px panel.
        window.attributes.width = ScreenUtils.getScreenWidth()
        window.attributes.height = (ScreenUtils.getScreenHeight() * 0.8).toInt()
        window.attributes.gravity = Gravity.END or Gravity.BOTTOM
        setTitle(R.string.filter)
        // Must run before filterData is read; otherwise filterData is still null and every value
        // below falls back to its default.
        ARouter.getInstance().inject(this)
        initQueryType = filterData?.queryType ?: EnumQueryType.WAITING.key
        initAdapter()
        findViewById<UKLRView>(R.id.lr_approval_filter_start_time).setTextNone(filterData?.beginDate)
        findViewById<UKLRView>(R.id.lr_approval_filter_end_time).setTextNone(filterData?.endDate)
        initListener()
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.bottom_out)
    }

    private fun initAdapter() {
        findViewById<TagFlowLayout>(R.id.tag_approval_filter_category).adapter = categoryAdapter
        findViewById<TagFlowLayout>(R.id.tag_approval_filter_status).adapter = statusAdapter
        findViewById<TagFlowLayout>(R.id.tag_approval_filter_type).adapter = typeAdapter

        // Category is single select, while status and type allow several chips.
        categoryAdapter.setCancel(false)
        categoryAdapter.setMultiSelect(false)
        statusAdapter.setCancel(true)
        statusAdapter.setMultiSelect(true)
        typeAdapter.setCancel(true)
        typeAdapter.setMultiSelect(true)

        // Positions 0, 1 and 2 stand for WAITING, ALREADY and CREATE_BY_ME, both here and in the
        // category listener.
        categoryAdapter.setData(viewModel.getQueryTypes())
        // Replacing null here is what makes the later !! uses hold.
        if (filterData == null) {
            filterData = ApprovalListParam()
        }
        // Any query type other than WAITING or ALREADY selects position 2.
        when (filterData?.queryType) {
            EnumQueryType.WAITING.key -> {
                categoryAdapter.addSelected(0)
            }
            EnumQueryType.ALREADY.key -> {
                categoryAdapter.addSelected(1)
            }
            else -> {
                categoryAdapter.addSelected(2)
            }
        }
        categoryAdapter.notifyDataSetChagne()

        // Status options depend on the current category. They are set before preselecting because
        // setData clears the selection, and a saved key that has no matching option selects
        // nothing.
        val status = viewModel.getStatusByPosition(filterData)
        statusAdapter.setData(status)
        filterData!!.workflowStatus?.forEach {
            status.forEachIndexed { index, bean ->
                if (bean.key == it) {
                    statusAdapter.addSelected(index)
                }
            }
        }
        statusAdapter.notifyDataSetChagne()

        // Types are matched on keyStr, while statuses are matched on key.
        val types = viewModel.getAllTypes()
        typeAdapter.setData(types)
        filterData!!.workflowType?.forEach {
            types.forEachIndexed { index, bean ->
                if (bean.keyStr == it) {
                    typeAdapter.addSelected(index)
                }
            }
        }
        typeAdapter.notifyDataSetChagne()

    }

    override fun initListener() {
        findViewById<TextView>(R.id.btn_approval_filter_sure).click {
            setDataResult()
            finish()
        }
        findViewById<TextView>(R.id.btn_approval_filter_reset).click {
            reset()
        }
        // Only a newly selected chip changes the category.
        categoryAdapter.setOnItemSelectedListener { parent, position, isSelect ->
            if (isSelect) {
                when (position) {
                    0 -> filterData!!.queryType = EnumQueryType.WAITING.key
                    1 -> filterData!!.queryType = EnumQueryType.ALREADY.key
                    2 -> filterData!!.queryType = EnumQueryType.CREATE_BY_ME.key
                }
                // The status options are swapped for the new category; choices made for the old
                // options are dropped with them.
                filterData!!.workflowStatus = null
                // setData also clears the status selection, so the chips match the emptied list.
                statusAdapter.setData(viewModel.getStatusByPosition(filterData))
            }
            false
        }
        // The status list is created on the first selection, and deselecting removes the chip's
        // key from it.
        statusAdapter.setOnItemSelectedListener { parent, position, isSelect ->
            if (isSelect) {
                if (filterData!!.workflowStatus == null) {
                    filterData!!.workflowStatus = arrayListOf()
                }
                filterData!!.workflowStatus!!.add(statusAdapter.getData()!![position].key)
            } else {
                filterData!!.workflowStatus?.remove(statusAdapter.getData()!![position].key)
            }
            false
        }
        typeAdapter.setOnItemSelectedListener { parent, position, isSelect ->
            if (isSelect) {
                if (filterData!!.workflowType == null) {
                    filterData!!.workflowType = arrayListOf()
                }
                // A type with a null keyStr is stored as an empty string.
                filterData!!.workflowType!!.add(typeAdapter.getData()!![position].keyStr ?: "")
            } else {
                filterData!!.workflowType?.remove(typeAdapter.getData()!![position].keyStr)
            }
            false
        }
        // Each row opens its own lazily built picker under its own fragment tag.
        findViewById<UKLRView>(R.id.lr_approval_filter_start_time).setOperatingClick {
            startDatePickerDialog.show(supportFragmentManager, "startDate")
        }
        findViewById<UKLRView>(R.id.lr_approval_filter_end_time).setOperatingClick {
            endDatePickerDialog.show(supportFragmentManager, "endDate")
        }
    }

    /**
     * Uses the same extra key the injector reads, so a result can be passed back in as the next
     * launch's filter.
     */
    private fun setDataResult() {
        // The caller reads the result under the key it launched with.
        setResult(Activity.RESULT_OK, Intent().putExtra("com.velnevia.approval.FilterData", filterData))
    }

    /**
     * Keeps the same object and resets its fields. For example, a panel opened with ALREADY and
     * switched to CREATE_BY_ME goes back to ALREADY, selects position 1 and reloads the ALREADY
     * status options.
     */
    private fun reset() {
        filterData = filterData?.apply {
            workflowStatus = null
            workflowType = null
            beginDate = null
            endDate = null
            queryType = initQueryType
        } ?: ApprovalListParam()
        statusAdapter.clear()
        statusAdapter.setData(viewModel.getStatusByPosition(filterData))
        categoryAdapter.clear()
        when (filterData?.queryType) {
            EnumQueryType.WAITING.key -> {
                categoryAdapter.addSelected(0)
            }
            EnumQueryType.ALREADY.key -> {
                categoryAdapter.addSelected(1)
            }
            else -> {
                categoryAdapter.addSelected(2)
            }
        }
        categoryAdapter.notifyDataSetChagne()
        // Type options stay as they are; only their selection is cleared.
        typeAdapter.clear()
        typeAdapter.notifyDataSetChagne()
        findViewById<UKLRView>(R.id.lr_approval_filter_start_time).setTextNone(filterData?.beginDate)
        findViewById<UKLRView>(R.id.lr_approval_filter_end_time).setTextNone(filterData?.endDate)
    }

    /**
     * The panel draws its own header, so the base toolbar is hidden.
     */
    override fun showToolbar(): Boolean {
        return false
    }

    /**
     * Supplies KeyValueBean entries to a TagFlowLayout, one TextView chip per entry. Selection is
     * kept by index in the base TagAdapter and read back through isSelected.
     */
    class ApprovalFilterAdapter(
        var context: Context,
        data: List<KeyValueBean>? = null
    ) : TagFlowLayout.TagAdapter() {
        private var data: List<KeyValueBean>? = null

        /**
         * Old selected indexes would point at different entries in a new list, so they are
         * cleared; setDataNoClear keeps them.
         */
        fun setData(data: List<KeyValueBean>?) {
            this.data = data
            clear()
            notifyDataSetChagne()
        }

        fun getData(): List<KeyValueBean>? {
            return data
        }

        fun setDataNoClear(data: List<KeyValueBean>?) {
            this.data = data
            notifyDataSetChagne()
        }

        /**
         * Builds each chip 32dp tall, with 12dp horizontal padding and 8dp end and bottom margins.
         */
        override fun getView(parent: FlexboxLayout, position: Int): View {
            return TextView(context).apply {
                setBackgroundResource(R.drawable.selector_check_bg)
                setTextColor(context.getCompatColor(R.color.textColorNormal))
                12.getDp().let {
                    setPadding(it, 0, it, 0)
                }
                (FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 32.getDp())).apply {
                    marginEnd = 8.getDp()
                    bottomMargin = 8.getDp()
                    layoutParams = this
                }
                gravity = Gravity.CENTER
            }
        }

        override fun getItemCount(): Int {
            return data?.size ?: 0
        }

        /**
         * Sets the label and the selected state, which the selector background uses to draw a
         * checked chip.
         */
        override fun changeView(position: Int, view: View) {
            (view as TextView).apply {
                text = data?.get(position)?.value
                isSelected = this@ApprovalFilterAdapter.isSelected(position)
            }
        }

        /**
         * Marks the adapter changed and then notifies its observers.
         */
        fun notifyDataSetChagne() {
            setChanged()
            notifyObservers()
        }
    }
}
