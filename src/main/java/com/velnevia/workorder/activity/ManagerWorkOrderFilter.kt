/*
 * Builds the work order filter panel inside a PopupWindow and keeps the user's choices in a
 * FilterData instance. initData must run after the popup's content view is set. It registers the
 * reset and confirm buttons, opens the date pickers, adds three fixed category labels and fills
 * two multi-select tag lists whose callbacks write into filterData. Reset swaps in a fresh
 * FilterData, so a reference taken earlier goes stale; read the current one through getFilterData.
 * Confirm only calls filterSure on the activity, which is left to read the data.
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
import com.velnevia.frame.expansion.gone
import com.velnevia.mylib.dialog.YMDDatePickerDialog
import com.velnevia.mylib.utils.dp2px
import com.velnevia.mylib.utils.getCompatColor
import com.velnevia.mylib.utils.toyyyy_MM_dd
import com.velnevia.mylib.wdiget.TagFlowLayout
import com.velnevia.mylib.wdiget.UKLRView
import com.velnevia.workorder.R
import com.velnevia.workorder.bean.WorkOrderKeyValueBean

class ManagerWorkOrderFilter(var iManagerWorkOrderActivity: IManagerWorkOrderActivity,var bottomSheetDialog: PopupWindow?,var type:Int) {
    /**
     * Renames the generated getter so it does not clash with the explicit getFilterData below,
     * which has the same JVM signature.
     */
    @get:JvmName("filterDataP")
    var filterData = FilterData()
    fun getFilterData() = filterData
    private val childCategoryAdapter = OrderFilterAdapter(iManagerWorkOrderActivity)

    private val orderStatusAdapter = OrderFilterAdapter(iManagerWorkOrderActivity)

    private val orderNameAdapter = OrderFilterAdapter(iManagerWorkOrderActivity)

    /**
     * Every view lookup is null-safe, so a null popup or missing view id is silently skipped.
     * Calling this twice adds the three category labels a second time.
     */
    fun initData() {

        reset()

        sure()

        bottomSheetDialog?.contentView?.findViewById<TextView>(R.id.tv_order_child_category)?.gone()

        // The pickers are lazy, so each dialog is built on its first tap. The two tags keep the
        // start and end dialogs apart in the fragment manager.
        bottomSheetDialog?.contentView?.findViewById<UKLRView>(R.id.lr_order_filter_start_time)?.setOperatingClick { startDatePickerDialog.show(iManagerWorkOrderActivity.getSupportFragmentManager(),"startDate")}
        bottomSheetDialog?.contentView?.findViewById<UKLRView>(R.id.lr_order_filter_end_time)?.setOperatingClick { endDatePickerDialog.show(iManagerWorkOrderActivity.getSupportFragmentManager(),"endDate")}

        bottomSheetDialog?.setAnimationStyle(R.style.anim_pop_bottombar)
        // Dismissing the popup calls changeWindowColor(false) on the activity.
        bottomSheetDialog?.setOnDismissListener { iManagerWorkOrderActivity.changeWindowColor(false) }

        // These labels are static, with no click listeners, so they never change filterData. Only
        // the third is built in the selected style.
        bottomSheetDialog?.contentView?.findViewById<LinearLayout>(R.id.mian_category)?.addView(noSelectedView("我处理的"))
        bottomSheetDialog?.contentView?.findViewById<LinearLayout>(R.id.mian_category)?.addView(noSelectedView("我发起的"))
        bottomSheetDialog?.contentView?.findViewById<LinearLayout>(R.id.mian_category)?.addView(selectedView("我管理的"))

        bottomSheetDialog?.contentView?.findViewById<TagFlowLayout>(R.id.tag_order_filter_status)?.setAdapter(orderStatusAdapter)
        orderStatusAdapter.cancel = true
        orderStatusAdapter.multiSelect = true
        // Keys 1 to 4 are what reach workOrderStatus. Assigning data also clears any earlier
        // selection through the adapter's setter.
        orderStatusAdapter.data = listOf<WorkOrderKeyValueBean>(WorkOrderKeyValueBean(1,"待派单"),WorkOrderKeyValueBean(2,"待接单"),WorkOrderKeyValueBean(3,"待处理"),WorkOrderKeyValueBean(4,
                "处理中"))

        // Adds the tapped item's key on select and removes it on deselect. For example, tapping
        // the third tag adds 3 and tapping it again removes 3. The lambda reads filterData at call
        // time, so after a reset it writes into the new lists.
        orderStatusAdapter.setOnItemSelectedListener { selectPosSet, position, isSelected ->
            if(!isSelected){
                orderStatusAdapter.data?.let {
                    filterData.workOrderStatus.remove(it[position].key)
                }
            }else{
                orderStatusAdapter.data?.let {
                    filterData.workOrderStatus.add(it[position].key)
                }
            }
            false
        }

        bottomSheetDialog?.contentView?.findViewById<TagFlowLayout>(R.id.tag_order_filter_type)?.setAdapter(orderNameAdapter)
        orderNameAdapter.cancel = true
        orderNameAdapter.multiSelect = true
        // Names come from the activity. Unlike the status list, the text value is stored here, not
        // the key.
        orderNameAdapter.data = iManagerWorkOrderActivity.workNames()
        orderNameAdapter.setOnItemSelectedListener { selectPosSet, position, isSelected ->
            if(!isSelected){
                orderNameAdapter.data?.let {
                    filterData.workOrderNames.remove(it[position].value)
                }
            }else{
                orderNameAdapter.data?.let {
                    filterData.workOrderNames.add(it[position].value)
                }
            }
            false
        }

    }


    /**
     * Sizes the view to 23dp high with 12dp side padding and 16dp end and bottom margins.
     * isSelected drives the selected state of the selector background.
     */
    fun selectedView(txtStr:String):TextView{
        val view = TextView(iManagerWorkOrderActivity)
        view.setBackgroundResource(R.drawable.selector_check_bg)
        view.setTextColor(getCompatColor(iManagerWorkOrderActivity, R.color.textColorNormal))
        val paddingWidth = iManagerWorkOrderActivity.dp2px(12f)
        view.gravity = Gravity.CENTER //文字居中对齐
        view.setPadding(paddingWidth,0,paddingWidth,0)
        val params = FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, iManagerWorkOrderActivity.dp2px(23f))
        params.marginEnd = iManagerWorkOrderActivity.dp2px(16f)
        params.bottomMargin = iManagerWorkOrderActivity.dp2px(16f)
        view.layoutParams = params
        view.text = txtStr
        view.isSelected = true
        return view
    }

    /**
     * Same size as selectedView, but it uses a flat background colour and lighter text instead of
     * the selector. Its look does not react to selection.
     */
    fun noSelectedView(txtStr:String):TextView{
        val view = TextView(iManagerWorkOrderActivity)
        view.setTextColor(getCompatColor(iManagerWorkOrderActivity, R.color.textColorLight))
        view.setBackgroundColor(getCompatColor(iManagerWorkOrderActivity, R.color.selecterBg))
        val paddingWidth = iManagerWorkOrderActivity.dp2px(12f)
        view.gravity = Gravity.CENTER //文字居中对齐
        view.setPadding(paddingWidth,0,paddingWidth,0)
        val params = FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, iManagerWorkOrderActivity.dp2px(23f))
        params.marginEnd = iManagerWorkOrderActivity.dp2px(16f)
        params.bottomMargin = iManagerWorkOrderActivity.dp2px(16f)
        view.layoutParams = params
        view.text = txtStr
        return view
    }

    /**
     * Only registers the handler; the work runs on tap. Each adapter is cleared and notified so
     * its tags redraw. The date rows are blanked and filterData is replaced, which also drops
     * startTime and endTime.
     */
    fun reset(){
        bottomSheetDialog?.contentView?.findViewById<TextView>(R.id.btn_order_filter_reset)?.click {
            childCategoryAdapter.clear()
            childCategoryAdapter.notifyDataSetChagne()
            orderStatusAdapter.clear()
            orderStatusAdapter.notifyDataSetChagne()
            orderNameAdapter.clear()
            orderNameAdapter.notifyDataSetChagne()
            bottomSheetDialog?.contentView?.findViewById<UKLRView>(R.id.lr_order_filter_start_time)?.text=""
            bottomSheetDialog?.contentView?.findViewById<UKLRView>(R.id.lr_order_filter_end_time)?.text=""
            filterData = FilterData()
        }
    }

    /**
     * Does not dismiss the popup; that is left to the activity's filterSure.
     */
    fun sure(){
        bottomSheetDialog?.contentView?.findViewById<TextView>(R.id.btn_order_filter_sure)?.click {
            iManagerWorkOrderActivity.filterSure()
        }
    }

    /**
     * The picked date is formatted once by toyyyy_MM_dd. It is both stored as startTime and shown
     * in the start row, so the two stay identical.
     */
    private val startDatePickerDialog: YMDDatePickerDialog by lazy {
        YMDDatePickerDialog()
                .apply { setOnDateSelectedListener {
                    filterData.startTime = it.toyyyy_MM_dd()
                    bottomSheetDialog?.contentView?.findViewById<UKLRView>(R.id.lr_order_filter_start_time)?.text=it.toyyyy_MM_dd()
                } }
    }
    private val endDatePickerDialog: YMDDatePickerDialog by lazy {
        YMDDatePickerDialog()
                .apply { setOnDateSelectedListener {
                    filterData.endTime = it.toyyyy_MM_dd()
                    bottomSheetDialog?.contentView?.findViewById<UKLRView>(R.id.lr_order_filter_end_time)?.text=it.toyyyy_MM_dd()
                } }
    }


    /**
     * Each instance gets its own empty lists. The times stay null until a date is picked.
     */
    data class FilterData(var mainCategory:Int = 1,
                          var childCategory:Int = 1,
                          var workOrderStatus:MutableList<Int> = ArrayList(),
                          var workOrderNames:MutableList<String> = ArrayList(),
                          var startTime:String? = null,
                          var endTime:String? = null)

    /**
     * getView only builds an empty styled TextView, and changeView fills its text and selected
     * state per position.
     */
    class OrderFilterAdapter(var context: Context, data:List<WorkOrderKeyValueBean>?=null): TagFlowLayout.TagAdapter() {

        // Setting the data also clears the selection and refreshes the views
        var data: List<WorkOrderKeyValueBean>? = null
            set(value) {
                field = value
                clear()
                notifyDataSetChagne()
            }

        override fun getView(parent: FlexboxLayout, position: Int): View {
            val view = TextView(context)
            view.setBackgroundResource(R.drawable.selector_check_bg)
            view.setTextColor(getCompatColor(context, R.color.textColorNormal))
            val paddingWidth = context.dp2px(12f)
            view.gravity = Gravity.CENTER //文字居中对齐
            view.setPadding(paddingWidth,0,paddingWidth,0)
            val params = FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, context.dp2px(23f))
            params.marginEnd = context.dp2px(16f)
            params.bottomMargin = context.dp2px(16f)
            view.layoutParams = params
            return view
        }

        override fun getItemCount(): Int {
            // A null list counts as zero items.
            return data?.size?:0
        }



        override fun changeView(position: Int, view: View) {
            val textView = view as TextView
            // If data is null, the text is set to null.
            textView.text = data?.get(position)?.value
            textView.isSelected = isSelected(position)
        }

        /**
         * Marks the adapter changed, then notifies its observers. reset and the data setter both
         * call this after clearing the selection.
         */
        fun notifyDataSetChagne(){
            setChanged()
            notifyObservers()
        }

    }


}
