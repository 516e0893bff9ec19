/*
 * Shows a bottom-anchored filter panel where the user picks a start date, an end date and a copier
 * name, then returns them as a FilterData result. initData injects the intent extras first, then
 * sizes the window from locationHeight, fills the rows from any incoming filter and makes sure
 * filterData exists before the listeners run. The date pickers and the confirm button all write
 * into that one filterData instance, which setResultAndFinish puts into the result intent; reset
 * clears it without returning anything.
 */
package com.velnevia.copymeter.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.velnevia.copymeter.R
import com.velnevia.copymeter.bean.FilterData
import com.velnevia.copymeter.viewmodel.CopyMeterFilterViewModel
import com.velnevia.frame.common.BaseActivity
import com.velnevia.frame.common.InstallViewModel
import com.velnevia.frame.expansion.click
import com.velnevia.mylib.dialog.YMDDatePickerDialog
import com.velnevia.mylib.utils.getDp
import com.velnevia.mylib.utils.toyyyy_MM_dd
import com.velnevia.mylib.wdiget.UKLRView

@InstallViewModel(CopyMeterFilterViewModel::class)
class CopyMeterFilterActivity : BaseActivity<CopyMeterFilterViewModel>() {

    @JvmField
    var filterData :FilterData? =null

    /**
     * Height left uncovered above the window: 52dp plus the action bar plus the status bar. With a
     * 2000px screen and a 300px offset, the window is 1700px tall and pinned to the bottom.
     */
    @JvmField
    var locationHeight: Int =getDp(52) + BarUtils.getActionBarHeight() + BarUtils.getStatusBarHeight()

    override fun LayoutId(): Int = R.layout.cm_activity_copy_meter_filter

    override fun showToolbar(): Boolean = false

    override fun initData(savedInstanceState: Bundle?) {
        setTitle(R.string.filter)
        // Injection must come before the window is sized and the rows are filled, because it can
        // replace both locationHeight and filterData.
        ARouter.getInstance().inject(this)
        window.apply {
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes.height = ScreenUtils.getScreenHeight()-locationHeight
            attributes.gravity = Gravity.BOTTOM
        }
        filterData?.let {
            findViewById<UKLRView>(R.id.lr_copymeter_filter_start_time).setTextNone(it.startTime)
            findViewById<UKLRView>(R.id.lr_copymeter_filter_end_time).setTextNone(it.endTime)
            findViewById<UKLRView>(R.id.lr_copymeter_filter_coper).setTextNone(it.copyPerson)
        }
        // From here on filterData is non-null, which the !! in the confirm handler depends on.
        if (filterData==null)filterData=FilterData()
        initListener()
    }


    /**
     * 根据ACTION_DOWN和ACTION_UP的Y轴位置关系，
     * 判断点击事件在DialogActivity外面，答案YES则finish。
     */
    private var lastDownY = 0f
    /**
     * Views get the event first. Y is relative to the window, so a negative value lies in the
     * strip above it. The activity closes only when both the down and the up land there: down at
     * -40 and up at -10 closes it, but down at 20 and up at -10 does not.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val handled = super.dispatchTouchEvent(ev)
        return when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                lastDownY = ev.y
                handled
            }
            MotionEvent.ACTION_UP -> {
                if (lastDownY < 0 && ev.y < 0) {
                    finish()
                    true
                } else handled
            }
            else -> handled
        }
    }


    /**
     * Every way of closing, including outside taps and confirm, plays the fade-out exit animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0,R.anim.alpha_out)
    }

    override fun initListener() {
        // Only the copier is read here, because the pickers have already stored the dates in
        // filterData. A blank entry becomes null.
        findViewById<TextView>(R.id.btn_copymeter_filter_sure).click {
            val copyPerson=findViewById<UKLRView>(R.id.lr_copymeter_filter_coper).text
            filterData!!.copyPerson=if (copyPerson.isNullOrBlank()) null else copyPerson.toString()

            setResultAndFinish()
        }
        findViewById<TextView>(R.id.btn_copymeter_filter_reset).click { reset() }
        findViewById<UKLRView>(R.id.lr_copymeter_filter_start_time).setOperatingClick {
            startDatePickerDialog.show(supportFragmentManager,"startDate")
        }
        findViewById<UKLRView>(R.id.lr_copymeter_filter_end_time).setOperatingClick {
            endDatePickerDialog.show(supportFragmentManager,"endDate")
        }
    }

    private fun setResultAndFinish() {
        // The key matches the one the injector reads, so a caller can pass the result back in
        // unchanged.
        setResult(Activity.RESULT_OK,Intent().putExtra("copymeter_filter_data",filterData))
        finish()
    }

    /**
     * Clears both the model and the rows but neither returns a result nor closes, so the user
     * still has to confirm to send the empty filter.
     */
    private fun reset() {
        filterData?.startTime=null
        filterData?.endTime=null
        filterData?.copyPerson=null

        findViewById<UKLRView>(R.id.lr_copymeter_filter_start_time).setTextNone("")
        findViewById<UKLRView>(R.id.lr_copymeter_filter_end_time).setTextNone("")
        findViewById<UKLRView>(R.id.lr_copymeter_filter_coper).setTextNone("")
    }

    /**
     * The View parameter is ignored.
     */
    fun finishActivity(view: View) {
        finish()
    }


    /**
     * Built on the first tap and then reused. A chosen date is formatted by toyyyy_MM_dd and
     * stored in both filterData and the row.
     */
    private val startDatePickerDialog :YMDDatePickerDialog by lazy {
        val dialog = YMDDatePickerDialog()
        dialog.setOnDateSelectedListener {
            filterData?.startTime=it.toyyyy_MM_dd()
            findViewById<UKLRView>(R.id.lr_copymeter_filter_start_time).setText(it.toyyyy_MM_dd())
        }
        dialog
    }

    private val endDatePickerDialog :YMDDatePickerDialog by lazy {
        val dialog = YMDDatePickerDialog()
        dialog.setOnDateSelectedListener {
            filterData?.endTime=it.toyyyy_MM_dd()
            findViewById<UKLRView>(R.id.lr_copymeter_filter_end_time).setText(it.toyyyy_MM_dd())
        }
        dialog
    }



}
