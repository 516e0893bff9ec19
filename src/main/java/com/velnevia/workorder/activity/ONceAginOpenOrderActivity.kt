/*
 * Lets the user write a log text and reopen the work order whose id comes in the "order_id" intent
 * extra. initData sets the title, adds a character counter to the text field and registers two
 * callbacks on the view model's openData. The single menu item checks the text and passes the id
 * and text to aginOpen. The first callback posts "asgin_open_order_success" on LiveEventBus, shows
 * a toast and closes the screen; the second shows the message it receives.
 */
package com.velnevia.workorder.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import android.widget.TextView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.velnevia.frame.common.BaseActivity
import com.velnevia.frame.common.InstallViewModel
import com.velnevia.frame.common.showToast
import com.velnevia.workorder.R
import com.velnevia.workorder.viewmodel.ONceAginOpenOrderViewModel

@InstallViewModel(viewModelclass = ONceAginOpenOrderViewModel::class)
class ONceAginOpenOrderActivity : BaseActivity<ONceAginOpenOrderViewModel>() {

    /**
     * Read only on first access, and then cached by the lazy delegate, so the extra must be
     * present by the time a save is tapped.
     */
    val orderId:String by lazy { intent.getStringExtra("order_id") }

    override fun LayoutId(): Int = R.layout.wo_activity_once_agin_open_order

    override fun initData(savedInstanceState: Bundle?) {
        title="重新打开工单"
        initListener()
        getViewModel()?.openData?.onObserver(this,{
           LiveEventBus.get<Any>("asgin_open_order_success").post("success")
            showToast(this,"已重新打开")
            finish()
        },{ _, s ->
            showToast(this,s)
        })
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val save = menu?.add(R.id.wo_save_group, R.id.wo_save_log, 0, "确定")
        save?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.wo_save_log -> {
                // Only an empty field is rejected, with a toast and no call; text made only of
                // spaces still goes through because nothing trims it.
                if (findViewById<EditText>(R.id.agin_log).text.toString().isNullOrEmpty()) {
                    showToast(this,"输入内容！")
                } else {
                    getViewModel()?.aginOpen(orderId, findViewById<EditText>(R.id.agin_log).text.toString())
                }

            }

        }
        return super.onOptionsItemSelected(item)
    }

    override fun initListener() {
        findViewById<EditText>(R.id.agin_log)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Runs on every edit, so 37 typed characters show "37/100"; the 100 is only
                // displayed and is not enforced in this code.
                findViewById<TextView>(R.id.agin_font_count).text  = "${s?.length}/100"
            }

        })
    }

}
