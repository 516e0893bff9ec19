/*
 * Collects a written evaluation and a star rating for the work order named by the "order_id" extra
 * and submits them through the view model. initData sets the title, attaches a character counter
 * to the text field and registers two callbacks on appriseData. The menu item checks the text
 * before calling appriseData with the id, the text and the rating. The first callback toasts,
 * posts "add_eva_success" on LiveEventBus for any observers of that key and finishes the screen;
 * the second toasts the message it is given.
 */
package com.velnevia.workorder.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.velnevia.frame.common.BaseActivity
import com.velnevia.frame.common.InstallViewModel
import com.velnevia.frame.common.showToast
import com.velnevia.workorder.R
import com.velnevia.workorder.viewmodel.OrderEvaluationViewModel

@InstallViewModel(viewModelclass = OrderEvaluationViewModel::class)
class OrderEvaluationActivity:BaseActivity<OrderEvaluationViewModel>() {

    val orderId:String by lazy { intent.getStringExtra("order_id") }

    override fun LayoutId(): Int = R.layout.wo_activity_order_evaluation

    override fun initData(savedInstanceState: Bundle?) {
        title="评价"
        initListener()
        getViewModel()?.appriseData?.onObserver(this,{
            showToast(this,"已评价")
            LiveEventBus.get<Any>("add_eva_success").post("success")
            finish()
        },{_,s->
            showToast(this,s)
        })
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val save = menu?.add(R.id.wo_save_group, R.id.wo_save_log, 0, "保存")
        save?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.wo_save_log -> {
                // Only an empty text blocks submission; no trimming is done, so whitespace passes.
                if (findViewById<EditText>(R.id.edit_ev).text.toString().isNullOrEmpty()) {
                    showToast(this,"输入评价内容！")
                } else {
                    // The rating is cut down by toInt, so a RatingBar value of 3.5 is sent as 3
                    // and 0.5 as 0.
                    getViewModel()?.appriseData(orderId,findViewById<EditText>(R.id.edit_ev).text.toString(),
                            findViewById<RatingBar>(R.id.ev_bar).rating.toInt()
                            )
                }

            }

        }
        return super.onOptionsItemSelected(item)
    }

    override fun initListener() {
        findViewById<EditText>(R.id.edit_ev)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Shows for example "12/100" after 12 characters; the limit is only shown here and
                // is not enforced.
                findViewById<TextView>(R.id.ev_font_count).text  = "${s?.length}/100"
            }

        })
    }

}
