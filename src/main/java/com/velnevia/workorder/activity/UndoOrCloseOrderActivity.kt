/*
 * Screen where a reason is typed to close a work order: the save menu item checks the reason and
 * passes it, with the order id from the intent, to the view model's close(), while initData
 * observes closeData for the outcome. On success it posts an event so listeners can refresh, shows
 * a toast and finishes; on error it toasts the message and stays open for another try.
 */
package com.velnevia.workorder.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import com.jeremyliao.liveeventbus.LiveEventBus
import com.velnevia.frame.common.BaseActivity
import com.velnevia.frame.common.InstallViewModel
import com.velnevia.frame.common.showToast
import com.velnevia.workorder.R
import com.velnevia.workorder.viewmodel.UndoOrCloseOrderViewModel
import kotlinx.android.synthetic.main.wo_activity_undo_or_close_order.*

@InstallViewModel(viewModelclass = UndoOrCloseOrderViewModel::class)
class UndoOrCloseOrderActivity : BaseActivity<UndoOrCloseOrderViewModel>(){
    override fun LayoutId(): Int {
       return R.layout.wo_activity_undo_or_close_order
    }
    //工单id
    val orderId by lazy { intent.getStringExtra("order_id") }

    override fun initData(savedInstanceState: Bundle?) {
        setTitle("关闭工单")
        initListener()
        viewModel.run {
            closeData.onObserver(this@UndoOrCloseOrderActivity,
                onSuccess = {
                    // 通知工单数据更新
                    LiveEventBus.get<Any>("asgin_close_order_success").post("success")
                    showToast("工单已关闭")
                    finish()
                },
                onError = {_,msg ->
                    showToast(msg)
                }
            )
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menu?.add(R.id.wo_save_group, R.id.wo_save_log, 0,"保存")
            ?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }



    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            R.id.wo_save_log -> {
                // An empty reason stops the request; whitespace-only text is not empty and still
                // goes through.
                if(edit_undo.text.toString().isEmpty()){
                    showToast("输入原因！")
                }else{
                    viewModel.close(orderId, edit_undo.text.toString())
                }
            }
        }
        // Falls through to the base handling for every item id, even after a save was sent.
        return super.onOptionsItemSelected(item)
    }
    override fun initListener() {
        //监听文字数目
        edit_undo.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(str: CharSequence?, start: Int, before: Int, count: Int) {
                undo_font_count.text = "${str?.length}/200"
            }
        })
    }
}
