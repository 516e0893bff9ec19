/*
 * Builds and wires a popup filter panel for work orders: a fixed main-category row, a
 * single-choice sub-category tag list that swaps which status tags are offered, multi-choice
 * status and name tag lists, and start and end date pickers. Each tag listener and date callback
 * writes straight into the shared filterData. Every view lookup goes through
 * bottomSheetDialog?.contentView, so initData must run after the popup has its content view; with
 * a null popup or content view, each lookup quietly does nothing.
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

class SponsorWorkOrderFilter(var iSponsorOrderActivity:ISponsorOrderActivity, var bottomSheetDialog: PopupWindow?,var type:Int){

    /**
     * Defaults of 1 match the first sub-category, whose statuses initData loads first.
     * workOrderStatus holds tag keys, while workOrderNames holds tag display values.
     */
    data class FilterData(
            // 主分类
            var mainCategory: Int = 1,
            // 子分类
            var childCategory: Int = 1,
            // 多类型状态
            var workOrderStatus: MutableList<Int> = ArrayList(),
            // 多类型名字
            var workOrderNames: MutableList<String> = ArrayList(),
            var startTime: String? = null,
            var endTime: String? = null
    )

    /**
     * Replaced as a whole on reset, so callers should read this property again instead of keeping
     * an earlier instance.
     */
    var  filterData = FilterData()

    /**
     * One adapter per tag list; each listener in initData edits only its own part of filterData.
     */
    private val childCategoryAdapter = OrderFilterAdapter(iSponsorOrderActivity)

    private val orderStatusAdapter = OrderFilterAdapter(iSponsorOrderActivity)

    private val orderNameAdapter = OrderFilterAdapter(iSponsorOrderActivity)

    /**
     * Created lazily on the first tap of the start-time row. A picked date is formatted once for
     * filterData.startTime and again for the row's text, so both always show the same string.
     */
    private val startDatePickerDialog by
    lazy {
        YMDDatePickerDialog().apply {
            setOnDateSelectedListener {
                filterData.startTime=it?.toyyyy_MM_dd()
                bottomSheetDialog?.contentView?.findViewById<UKLRView>(R.id.lr_order_filter_start_time)?.text = it?.toyyyy_MM_dd()
            }
        }
    }

    /**
     * Same as the start picker but for endTime; the two dates are stored independently of each
     * other.
     */
    private val endDatePickerDialog by
    lazy {
        YMDDatePickerDialog().apply {
            setOnDateSelectedListener {
                filterData.endTime=it?.toyyyy_MM_dd()
                bottomSheetDialog?.contentView?.findViewById<UKLRView>(R.id.lr_order_filter_end_time)?.text = it?.toyyyy_MM_dd()
            }
        }
    }

    fun initData() {
        // Only registers the reset and confirm button handlers; neither runs until its button is
        // clicked.
        reset()
        sure()
        bottomSheetDialog?.contentView?.findViewById<UKLRView>(R.id.lr_order_filter_start_time)?.setOperatingClick(View.OnClickListener {
            startDatePickerDialog?.show(iSponsorOrderActivity.supportFragmentManager, "startDate")
        })
        bottomSheetDialog?.contentView?.findViewById<UKLRView>(R.id.lr_order_filter_end_time)?.setOperatingClick(View.OnClickListener {
            endDatePickerDialog?.show(iSponsorOrderActivity.supportFragmentManager, "endDate")
        })


        bottomSheetDialog?.setAnimationStyle(R.style.anim_pop_bottombar);
        // Closing the popup always calls changeWindowColor(false), however it was closed.
        bottomSheetDialog?.setOnDismissListener {
            iSponsorOrderActivity.changeWindowColor(false)
        }
        // 添加main category
        bottomSheetDialog?.contentView?.findViewById<LinearLayout>(R.id.mian_category)?.addView(noSelectedView("我处理的"))
        // Only the middle view is marked selected and none of the three get a click handler, so
        // mainCategory keeps its default of 1.
        bottomSheetDialog?.contentView?.findViewById<LinearLayout>(R.id.mian_category)?.addView(selectedView("我发起的"))
        bottomSheetDialog?.contentView?.findViewById<LinearLayout>(R.id.mian_category)?.addView(noSelectedView("我管理的"))
        // 子分类
        bottomSheetDialog?.contentView?.findViewById<TagFlowLayout>(R.id.tag_order_filter_child_category)?.adapter = childCategoryAdapter
        childCategoryAdapter.setCancel(false)
        childCategoryAdapter.setMultiSelect(false)
        childCategoryAdapter.data = listOf(
                WorkOrderKeyValueBean(1, "未完成"),
                WorkOrderKeyValueBean(2, "已完成"),
                WorkOrderKeyValueBean(3, "已关闭")
        )
        // Position 0 to 2 maps to childCategory 1 to 3; for example tapping "已完成" at position 1
        // sets childCategory 2 and offers only status key 5. Old status keys are cleared because
        // they no longer match the shown tags, and setting the status adapter's data also clears
        // its on-screen selection.
        childCategoryAdapter.setOnItemSelectedListener { selectPosSet, position, selected ->
            // 根据子分类切换可选的工单状态
            when(position)
            {
                0->{orderStatusAdapter.data=listOf(WorkOrderKeyValueBean(1,"待派单"),WorkOrderKeyValueBean(2,"待接单"),
                        WorkOrderKeyValueBean(3,"待处理"), WorkOrderKeyValueBean(4,"处理中"))
                    filterData.childCategory=position+1
                filterData.workOrderStatus.clear()}

                1->{orderStatusAdapter.data=listOf(WorkOrderKeyValueBean(5,"已完成"))
                    filterData.childCategory=position+1
                    filterData.workOrderStatus.clear()
                }

                2->{orderStatusAdapter.data=listOf(WorkOrderKeyValueBean(6,"已关闭"))
                    filterData.childCategory=position+1
                    filterData.workOrderStatus.clear()
                }
            }
            false
        }
        // 工单状态
        bottomSheetDialog?.contentView?.findViewById<TagFlowLayout>(R.id.tag_order_filter_status)?.adapter = orderStatusAdapter
        orderStatusAdapter.setCancel(true)
        orderStatusAdapter.setMultiSelect(true)
        orderStatusAdapter.data = listOf(
                WorkOrderKeyValueBean(1,"待派单"),
                WorkOrderKeyValueBean(2,"待接单"),
                WorkOrderKeyValueBean(3,"待处理"),
                WorkOrderKeyValueBean(4,"处理中")

        )
        // Each toggle adds or removes the tapped tag's key, so the list mirrors the selected tags
        // in the order they were picked.
        orderStatusAdapter.setOnItemSelectedListener { selectPosSet, position, selected ->
            if(!selected)
            {
                orderStatusAdapter.data?.let { filterData.workOrderStatus.remove(it[position].key) }
            }
           else orderStatusAdapter.data?.let { filterData.workOrderStatus.add(it[position].key) }
            false
        }
        // 类型
        bottomSheetDialog?.contentView?.findViewById<TagFlowLayout>(R.id.tag_order_filter_type)?.adapter = orderNameAdapter
        orderNameAdapter.setCancel(true)
        orderNameAdapter.setMultiSelect(true)
        // Names are read from the activity once, here; later changes to workNames are not picked
        // up.
        orderNameAdapter.data = iSponsorOrderActivity.workNames()
        orderNameAdapter.setOnItemSelectedListener { selectPosSet, position, selected ->
            if(!selected)
            {
                // Names are matched by their display value rather than by key.
                orderNameAdapter.data?.let { filterData.workOrderNames.remove(it[position].value) }
            }
            else orderNameAdapter.data?.let { filterData.workOrderNames.add(it[position].value) }
            false
        }

    }

    /**
     * A tag adapter whose items are key and value pairs; views are built blank in getView and
     * filled in changeView.
     */
    class OrderFilterAdapter(var context: Context, data: List<WorkOrderKeyValueBean>? = null) : TagFlowLayout.TagAdapter() {
        var data: List<WorkOrderKeyValueBean>? = null
            set(value){
                // Any new list drops the current selection and notifies observers so the tag
                // layout rebuilds for the new items.
                field = value
                clear()
                notifyDataSetChagne()
            }

        /**
         * Each tag is 23dp tall with 12dp side padding and a 16dp end and bottom gap; its text and
         * selected state come later from changeView.
         */
        override fun getView(parent: FlexboxLayout, position: Int): View {
            return TextView(context).apply {
                setBackgroundResource(R.drawable.selector_check_bg)
                setTextColor(context.getCompatColor(R.color.textColorNormal))
                val padding = context.dp2px(12f)
                gravity = Gravity.CENTER
                setPadding(padding, 0, padding, 0)
                layoutParams = com.google.android.flexbox.FlexboxLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        context.dp2px(23f)
                ).apply {
                    marginEnd = context.dp2px(16f)
                    bottomMargin = context.dp2px(16f)
                }
            }
        }

        override fun getItemCount(): Int {
            // A null list counts as zero items.
            return data?.size ?: 0
        }

        override fun changeView(position: Int, view: View) {
            (view as TextView).apply {
                text = data?.get(position)?.value
                // The selected state comes from the base adapter, so the selector background
                // tracks what the user picked.
                isSelected = isSelected(position)
            }
        }

        fun notifyDataSetChagne() {
            // The changed flag is set first, as Observable-style notification requires before
            // observers are told.
            this.setChanged()
            this.notifyObservers()
        }
    }

     /**
      * Styled like the adapter's tags but built as already selected, so the selector background
      * shows its checked state.
      */
     fun selectedView(txtStr: String): TextView {
        return TextView(iSponsorOrderActivity).apply {
            setBackgroundResource(R.drawable.selector_check_bg)
            setTextColor(iSponsorOrderActivity.getCompatColor(R.color.textColorNormal))
            val padding = iSponsorOrderActivity.dp2px(12f)
            gravity = Gravity.CENTER
            setPadding(padding, 0, padding, 0)
            layoutParams = FlexboxLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    iSponsorOrderActivity.dp2px(23f)
            ).apply {
                marginEnd = iSponsorOrderActivity.dp2px(16f)
                bottomMargin = iSponsorOrderActivity.dp2px(16f)
            }
            text = txtStr
            isSelected = true
        }
    }

    /**
     * Uses a plain background colour and a lighter text colour instead of the selector, so this
     * view has no checked look.
     */
    fun noSelectedView(txtStr: String): TextView {
        return TextView(iSponsorOrderActivity).apply {
            setTextColor(iSponsorOrderActivity.getCompatColor(R.color.textColorLight))
            setBackgroundColor(iSponsorOrderActivity.getCompatColor(R.color.selecterBg))
            val padding = iSponsorOrderActivity.dp2px(12f)
            gravity = Gravity.CENTER
            setPadding(padding, 0, padding, 0)
            layoutParams = FlexboxLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    iSponsorOrderActivity.dp2px(23f)
            ).apply {
                marginEnd = iSponsorOrderActivity.dp2px(16f)
                bottomMargin = iSponsorOrderActivity.dp2px(16f)
            }
            text = txtStr
        }
    }


    /**
     * On click, both tag lists clear their selections, the status list returns to the first
     * sub-category's four options, the date rows are emptied, and filterData is replaced last with
     * fresh defaults that match that state.
     */
    fun reset() {
        bottomSheetDialog?.contentView?.findViewById<TextView>(R.id.btn_order_filter_reset)?.click() {
            childCategoryAdapter.clear()
            childCategoryAdapter.notifyDataSetChagne()
            // The statuses go back to those of sub category 1, which the new FilterData holds.
            orderStatusAdapter.data = listOf(WorkOrderKeyValueBean(1,"待派单"),WorkOrderKeyValueBean(2,"待接单"),
                    WorkOrderKeyValueBean(3,"待处理"), WorkOrderKeyValueBean(4,"处理中"))
            orderNameAdapter.clear()
            orderNameAdapter.notifyDataSetChagne()
            bottomSheetDialog?.contentView?.findViewById<UKLRView>(R.id.lr_order_filter_start_time)?.text = ""
            bottomSheetDialog?.contentView?.findViewById<UKLRView>(R.id.lr_order_filter_end_time)?.text = ""
            filterData=FilterData()
        }
    }

    /**
     * Only hands control to the activity's filterSure; the popup is not dismissed here.
     */
    fun sure() {
        bottomSheetDialog?.contentView?.findViewById<TextView>(R.id.btn_order_filter_sure)?.click {
            iSponsorOrderActivity.filterSure()
        }

    }

}
