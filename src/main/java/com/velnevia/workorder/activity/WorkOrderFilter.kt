/*
 * Builds the work-order filter panel inside a PopupWindow and gathers the user's choices into a
 * mutable FilterData. initData must run once, after the popup's content view exists. It hooks up
 * the reset and confirm buttons and the two date rows, adds the three main-category labels, and
 * binds three tag adapters (child category, status, work-order name) whose selection listeners
 * write into filterData. Picking a child category swaps the status list and empties the chosen
 * statuses. Confirm only calls filterSure on the activity, and reset swaps in a fresh FilterData.
 */
package com.velnevia.workorder.activity

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import com.velnevia.frame.expansion.click
import com.velnevia.mylib.dialog.YMDDatePickerDialog
import com.velnevia.mylib.utils.dp2px
import com.velnevia.mylib.utils.getCompatColor
import com.velnevia.mylib.utils.toyyyy_MM_dd
import com.velnevia.mylib.wdiget.TagFlowLayout
import com.velnevia.mylib.wdiget.UKLRView
import com.velnevia.workorder.R
import com.velnevia.workorder.bean.WorkOrderKeyValueBean

/**
 * Every view lookup goes through bottomSheetDialog with safe calls, so a null popup leaves the
 * panel unwired, though the adapters still get their data.
 */
class WorkOrderFilter(
    var iHandleOrderActivity: IHandleOrderActivity,
    var bottomSheetDialog: PopupWindow?,
    var type: Int
) {

    /**
     * The activity serves as the Context for each adapter, and each adapter keeps its own
     * selection state.
     */
    private val childCategoryAdapter = OrderFilterAdapter(iHandleOrderActivity)
    private val orderStatusAdapter = OrderFilterAdapter(iHandleOrderActivity)
    private val orderNameAdapter = OrderFilterAdapter(iHandleOrderActivity)


    /**
     * Built lazily, on the first tap of the start-time row. Its listener reads the filterData
     * property each time it fires, so dates picked after a reset land in the new instance.
     */
    private val startDatePickerDialog by lazy {
        YMDDatePickerDialog().apply {
            setOnDateSelectedListener {
                filterData.startTime = it.toyyyy_MM_dd()
                bottomSheetDialog?.contentView?.findViewById<UKLRView>(R.id.lr_order_filter_start_time)
                    ?.setText(it.toyyyy_MM_dd())

            }
        }
    }

    /**
     * Mirrors the start picker and writes endTime and the end-time row. The two dates are not
     * compared with each other.
     */
    private val endDatePickerDialog by lazy {
        YMDDatePickerDialog().apply {
            setOnDateSelectedListener {
                filterData.endTime = it.toyyyy_MM_dd()
                bottomSheetDialog?.contentView?.findViewById<UKLRView>(R.id.lr_order_filter_end_time)
                    ?.setText(it.toyyyy_MM_dd())

            }
        }
    }

    /**
     * reset() replaces this object instead of clearing it, so read the property again rather than
     * keeping an old reference.
     */
    var filterData = FilterData()

    fun initData() {

        // reset() and sure() only attach button click handlers here; no state is cleared at this
        // point.
        reset()
        sure()

        bottomSheetDialog?.contentView?.findViewById<UKLRView>(R.id.lr_order_filter_start_time)
            ?.setOperatingClick {
                startDatePickerDialog.show(iHandleOrderActivity.supportFragmentManager, "startDate")
            }

        bottomSheetDialog?.contentView?.findViewById<UKLRView>(R.id.lr_order_filter_end_time)
            ?.setOperatingClick {
                endDatePickerDialog.show(iHandleOrderActivity.supportFragmentManager, "endDate")
            }

        bottomSheetDialog?.apply {
            animationStyle = R.style.anim_pop_bottombar
        }

        // Dismissing the popup calls changeWindowColor(false) on the activity, whatever the way it
        // closed.
        bottomSheetDialog?.setOnDismissListener {
            iHandleOrderActivity.changeWindowColor(false)
        }


        // The three main-category labels are static views with the first drawn as selected, and no
        // click handlers are added, so filterData.mainCategory keeps its default of 1.
        bottomSheetDialog?.contentView?.findViewById<LinearLayout>(R.id.mian_category)
            ?.addView(selectedView("我处理的"))
        bottomSheetDialog?.contentView?.findViewById<LinearLayout>(R.id.mian_category)
            ?.addView(noSelectedView("我发起的"))
        bottomSheetDialog?.contentView?.findViewById<LinearLayout>(R.id.mian_category)
            ?.addView(noSelectedView("我管理的"))

        bottomSheetDialog?.contentView?.findViewById<TagFlowLayout>(R.id.tag_order_filter_child_category)
            ?.adapter = childCategoryAdapter
        // The child list is single-select, while the status and name lists below are set to
        // multi-select.
        childCategoryAdapter.cancel = false
        childCategoryAdapter.multiSelect = false
        childCategoryAdapter.data =
            listOf(
                WorkOrderKeyValueBean(1, "待我处理"),
                WorkOrderKeyValueBean(2, "待我关闭"),
                WorkOrderKeyValueBean(3, "我已处理/关闭")
            )
        // Each child category offers its own set of selectable statuses
        childCategoryAdapter.setOnItemSelectedListener { selectPosSet, position, isSelected ->
            when (position) {
                // Positions map to childCategory = position + 1. For example, tapping "待我关闭" at
                // position 1 gives childCategory 2 and a status list holding only key 5. Assigning
                // data clears the adapter's selection, so workOrderStatus is emptied to match.
                0 -> {
                    orderStatusAdapter.data = listOf(
                        WorkOrderKeyValueBean(2, "待接单"),
                        WorkOrderKeyValueBean(3, "待处理"),
                        WorkOrderKeyValueBean(4, "处理中")
                    )
                    filterData.childCategory = position + 1
                    filterData.workOrderStatus.clear()
                }
                1 -> {
                    orderStatusAdapter.data = listOf(
                        WorkOrderKeyValueBean(5, "已完成")
                    )
                    filterData.childCategory = position + 1
                    filterData.workOrderStatus.clear()
                }
                2 -> {
                    orderStatusAdapter.data = listOf(
                        WorkOrderKeyValueBean(3, "待处理"),
                        WorkOrderKeyValueBean(4, "处理中"),
                        WorkOrderKeyValueBean(5, "已完成"),
                        WorkOrderKeyValueBean(6, "已关闭")
                    )
                    filterData.childCategory = position + 1
                    filterData.workOrderStatus.clear()
                }
            }
            false
        }


        bottomSheetDialog?.contentView?.findViewById<TagFlowLayout>(R.id.tag_order_filter_status)
            ?.adapter = orderStatusAdapter
        orderStatusAdapter.cancel = true
        orderStatusAdapter.multiSelect = true
        // The starting status list is the same as the position-0 case, which fits FilterData's
        // default childCategory of 1.
        orderStatusAdapter.data =
            listOf(
                WorkOrderKeyValueBean(2, "待接单"),
                WorkOrderKeyValueBean(3, "待处理"),
                WorkOrderKeyValueBean(4, "处理中")
            )
        // Adds or removes the tapped item's Int key by value. For example, selecting "待处理" adds 3
        // and deselecting it removes 3. The add does not check for duplicates, so the list stays
        // correct only if each selection fires once.
        orderStatusAdapter.setOnItemSelectedListener { selectPosSet, position, isSelected ->
            if (!isSelected) {
                val data = orderStatusAdapter.data
                if (data != null) {
                    filterData.workOrderStatus.remove(data[position].key)
                }
            } else {
                val data = orderStatusAdapter.data
                if (data != null) {
                    filterData.workOrderStatus.add(data[position].key)
                }
            }
            false
        }


        bottomSheetDialog?.contentView?.findViewById<TagFlowLayout>(R.id.tag_order_filter_type)
            ?.adapter = orderNameAdapter
        orderNameAdapter.cancel = true
        orderNameAdapter.multiSelect = true
        // Names come from the activity's workNames(), and the filter stores their value strings,
        // not their keys.
        orderNameAdapter.data = iHandleOrderActivity.workNames()
        orderNameAdapter.setOnItemSelectedListener { selectPosSet, position, isSelected ->
            if (!isSelected) {
                val data = orderNameAdapter.data
                if (data != null) {
                    filterData.workOrderNames.remove(data[position].value)
                }
            } else {
                val data = orderNameAdapter.data
                if (data != null) {
                    filterData.workOrderNames.add(data[position].value)
                }
            }

            false
        }

    }

    /**
     * Styled like OrderFilterAdapter.getView, with the same selector background, 12dp side
     * padding, 23dp height and 16dp end and bottom margins. Setting isSelected to true shows the
     * selector's checked state.
     */
    fun selectedView(txtStr: String): TextView {
        return TextView(iHandleOrderActivity).apply {
            setBackgroundResource(R.drawable.selector_check_bg)
            setTextColor(
                iHandleOrderActivity.getCompatColor(
                    R.color.textColorNormal
                )
            )
            val padding = iHandleOrderActivity.dp2px(12f)
            gravity = Gravity.CENTER
            setPadding(padding, 0, padding, 0)
            layoutParams = FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                iHandleOrderActivity.dp2px(23f)
            ).apply {
                marginEnd = iHandleOrderActivity.dp2px(16f)
                bottomMargin = iHandleOrderActivity.dp2px(16f)
            }
            text = txtStr
            isSelected = true
        }
    }

    /**
     * Same size and margins as selectedView, but with a flat background colour and the light text
     * colour instead of the selector.
     */
    fun noSelectedView(txtStr: String): TextView {

        return TextView(iHandleOrderActivity).apply {
            setTextColor(
                iHandleOrderActivity.getCompatColor(
                    R.color.textColorLight
                )
            )
            setBackgroundColor(
                iHandleOrderActivity.getCompatColor(
                    R.color.selecterBg
                )
            )
            val padding = iHandleOrderActivity.dp2px(12f)
            gravity = Gravity.CENTER
            setPadding(padding, 0, padding, 0)
            layoutParams = FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                iHandleOrderActivity.dp2px(23f)
            ).apply {
                marginEnd = iHandleOrderActivity.dp2px(16f)
                bottomMargin = iHandleOrderActivity.dp2px(16f)
            }
            text = txtStr
        }
    }

    /**
     * Only attaches the reset button's click handler; nothing is reset until the button is tapped.
     */
    fun reset() {
        bottomSheetDialog?.contentView?.findViewById<TextView>(R.id.btn_order_filter_reset)?.click {
            // The child-category data is not reassigned, so its items stay; clear() and a redraw
            // are used instead.
            childCategoryAdapter.clear()
            childCategoryAdapter.notifyDataSetChagne()
            // The statuses go back to those of child category 1, which the new FilterData holds.
            orderStatusAdapter.data = listOf(
                WorkOrderKeyValueBean(2, "待接单"),
                WorkOrderKeyValueBean(3, "待处理"),
                WorkOrderKeyValueBean(4, "处理中")
            )
            // The name list keeps its items too and is cleared and redrawn the same way.
            orderNameAdapter.clear()
            orderNameAdapter.notifyDataSetChagne()
            bottomSheetDialog?.contentView?.findViewById<UKLRView>(R.id.lr_order_filter_start_time)
                ?.setText("")
            bottomSheetDialog?.contentView?.findViewById<UKLRView>(R.id.lr_order_filter_end_time)
                ?.setText("")
            // Defaults come back: mainCategory 1, childCategory 1, empty status and name lists,
            // and null dates.
            filterData = FilterData()

        }
    }

    /**
     * Confirm does not dismiss the popup or read filterData here; it only forwards to filterSure
     * on the activity.
     */
    fun sure() {
        bottomSheetDialog?.contentView?.findViewById<TextView>(R.id.btn_order_filter_sure)
            ?.click {
                iHandleOrderActivity.filterSure()
            }

    }

    /**
     * childCategory runs from 1 to 3 (position + 1). workOrderStatus holds status keys,
     * workOrderNames holds name values, and the times are toyyyy_MM_dd strings, or null when not
     * picked.
     */
    data class FilterData(
        var mainCategory: Int = 1,
        var childCategory: Int = 1,
        var workOrderStatus: MutableList<Int> = mutableListOf(),
        var workOrderNames: MutableList<String> = mutableListOf(),
        var startTime: String? = null,
        var endTime: String? = null

    )


    /**
     * Maps a WorkOrderKeyValueBean list onto tags. getView builds a blank styled TextView, and
     * changeView fills in its text and selected state for a position.
     */
    class OrderFilterAdapter(
        var context: Context,
        data: List<WorkOrderKeyValueBean>? = null
    ) :
        TagFlowLayout.TagAdapter() {

        /**
         * Every assignment clears the selection and notifies, so replacing a list also drops any
         * tags that were picked.
         */
        var data: List<WorkOrderKeyValueBean>? = null
            set(value) {
                field = value
                clear()
                notifyDataSetChagne()
            }

        override fun getView(parent: FlexboxLayout, position: Int): View {
            return TextView(context).apply {
                setBackgroundResource(R.drawable.selector_check_bg)
                setTextColor(context.getCompatColor(R.color.textColorNormal))
                val padding = context.dp2px(12f)
                gravity = Gravity.CENTER
                setPadding(padding, 0, padding, 0)
                layoutParams = FlexboxLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    context.dp2px(23f)
                ).apply {
                    marginEnd = context.dp2px(16f)
                    bottomMargin = context.dp2px(16f)
                }
            }
        }

        override fun getItemCount(): Int {
            // With null data the layout shows no tags.
            return data?.size ?: 0
        }

        override fun changeView(position: Int, view: View) {
            view as TextView
            // The label comes from the bean's value, and the checked look follows the base
            // adapter's isSelected for that position.
            view.text = data?.get(position)?.value
            view.isSelected = isSelected(position)
        }

        /**
         * Marks the adapter changed and then notifies its observers, in that order; assigning data
         * and reset() both rely on this to redraw.
         */
        fun notifyDataSetChagne() {
            setChanged()
            notifyObservers()
        }

    }
}
