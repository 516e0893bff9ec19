/*
 * Screen for adding a text log to one work order. The Save menu item checks the text and hands it
 * to the view model. The view model's logData result either toasts a message or announces success
 * on the event bus and closes the screen.
 */
package com.velnevia.workorder.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView

import com.jeremyliao.liveeventbus.LiveEventBus
import com.velnevia.frame.common.BaseActivity
import com.velnevia.frame.common.InstallViewModel
import com.velnevia.frame.common.showToast
import com.velnevia.workorder.R
import com.velnevia.workorder.viewmodel.AddWorkOrderLogViewModel
import kotlinx.android.synthetic.main.wo_activity_add_work_order_log.*

@InstallViewModel(viewModelclass = AddWorkOrderLogViewModel::class)
class AddWorkOrderLogActivity : BaseActivity<AddWorkOrderLogViewModel>() {

    // Read lazily from the "order_id" extra on first use; it can be null and is passed to addLogs
    // unchanged.
    val orderId by lazy {
        intent.getStringExtra("order_id")
    }

    override fun LayoutId(): Int = R.layout.wo_activity_add_work_order_log

    override fun initData(savedInstanceState: Bundle?) {
        setTitle("添加日志")

        getViewModel().logData.onObserver(this, {
            showToast("日志已记录")
            // Posted before finish() so that other observers of the add_log_success key learn that
            // a log was saved.
            LiveEventBus.get<Any>("add_log_success").post("success")
            finish()
        }, {
            // The second callback ignores its first argument and toasts the message.
            _, m ->
            showToast(m)
        })

        initListener()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menu?.add(R.id.wo_save_group, R.id.wo_save_log, 0, "保存")?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.wo_save_log) {
            // Only fully empty text is rejected; text made of spaces is still sent.
            if (edit_log.text.toString().isEmpty()) {
                showToast("输入日志内容！")
            } else {
                getViewModel().addLogs(orderId, edit_log.text.toString())
            }
        }
        // Falls through to super for every item, the save item included.
        return super.onOptionsItemSelected(item)
    }

    override fun initListener() {
        edit_log.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {


            }

            @SuppressLint("SetTextI18n")
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Runs on each edit, so typing 12 characters shows 12/200; the 200 is only
                // displayed here, not enforced.
                findViewById<TextView>(R.id.log_font_count).text = "${s?.length}/200"
            }

        })
    }
}
