/*
 * Shows the copy-meter entry screen. Each of three rows opens the copy-meter screen for one
 * EnumCopymeterType, and a toolbar menu item opens the record screen.
 */
package com.velnevia.copymeter.activity

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import android.widget.LinearLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.velnevia.copymeter.R
import com.velnevia.copymeter.bean.EnumCopymeterType
import com.velnevia.copymeter.viewmodel.CopyMeterMainViewModel
import com.velnevia.frame.common.BaseActivity
import com.velnevia.frame.common.InstallViewModel
import com.velnevia.mylib.utils.getCompatColor

@InstallViewModel(CopyMeterMainViewModel::class)
class CopyMeterMainActivity : BaseActivity<CopyMeterMainViewModel>() {
    override fun LayoutId(): Int=R.layout.cm_activity_copy_meter_main

    override fun initData(savedInstanceState: Bundle?) {
        setTitle(getString(R.string.copy_meter))
        initListener()
    }

    override fun initListener() {
        findViewById<LinearLayout>(R.id.cm_daily).setOnClickListener { goCopyMeter(EnumCopymeterType.Daily.key) }
        findViewById<LinearLayout>(R.id.cm_check_in).setOnClickListener { goCopyMeter(EnumCopymeterType.CheckIn.key) }
        findViewById<LinearLayout>(R.id.cm_surrender).setOnClickListener { goCopyMeter(EnumCopymeterType.Surrender.key) }

    }

    /**
     * Routes by path and passes the chosen type's key as the int extra copymeter_type.
     */
    private fun goCopyMeter(type:Int){
        ARouter.getInstance().build("/copymeter/Copymeter")
            .withInt("copymeter_type", type)
            .navigation()
    }


    /**
     * Wraps the whole title of the first menu item in a textBlue color span. The menu resource
     * must hold at least one item, or getItem(0) throws.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.cm_top_menu,menu)
        menu.getItem(0).let {
            val spannableString = SpannableString(it.title)
            spannableString.setSpan(ForegroundColorSpan(getCompatColor(R.color.textBlue)), 0, it.title.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            it.title=spannableString
        }
        return true
    }

    /**
     * After the record item is handled the call still falls through to super, and super's return
     * value is used for every item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            R.id.cm_menu_record->{
                ARouter.getInstance().build("/copymeter/Record").navigation()
            }
        }
        return super.onOptionsItemSelected(item)
    }

}
