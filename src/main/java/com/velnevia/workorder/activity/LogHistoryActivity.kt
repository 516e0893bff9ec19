/*
 * Lists the operation log of one work order, whose id comes from the "order_id" intent extra.
 * initData binds each log row to four text views and requests page 1 from the view model. It then
 * observes logsData: a null result or no rows shows the loading layout's empty state, rows fill
 * the adapter, and an error shows a failed state whose retry requests page 1 again.
 */
package com.velnevia.workorder.activity

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.velnevia.frame.common.BaseActivity
import com.velnevia.frame.common.CommonAdapter
import com.velnevia.frame.common.InstallViewModel
import com.velnevia.frame.dialog.UKLoadingLayout
import com.velnevia.frame.expansion.installAdapter
import com.velnevia.workorder.R
import com.velnevia.workorder.bean.LogHistoryInfo
import com.velnevia.workorder.viewmodel.LogHistoryViewModel

/**
 *Describe: 日志记录页面
 */
@InstallViewModel(viewModelclass = LogHistoryViewModel::class)
class LogHistoryActivity : BaseActivity<LogHistoryViewModel>() {


    /**
     * Read lazily from the intent on first use. It is passed on as-is, even if the extra is
     * absent.
     */
    val orderId by lazy { intent.getStringExtra("order_id") }
    private lateinit var orderAdapter: CommonAdapter<LogHistoryInfo.Row, BaseViewHolder>
    override fun LayoutId(): Int =R.layout.wo_activity_log_history


    /**
     * The base class uses this loading layout for this screen's loading, empty and failed states.
     */
    override fun installLoadingLayout() = findViewById<UKLoadingLayout>(R.id.uk_log_loading_lay)

    override fun initData(savedInstanceState: Bundle?) {
        title = "日志记录"
        val  rv_log = findViewById<RecyclerView>(R.id.rv_log)
        orderAdapter = rv_log.installAdapter(R.layout.wo_work_order_log_child) { holder, data ->
            holder.itemView.findViewById<TextView>(R.id.log_title).text = data.title ?: "-"
            holder.itemView.findViewById<TextView>(R.id.log_body_txt).text = data.logContent ?: "-"
            holder.itemView.findViewById<TextView>(R.id.log_sorce).text = data.source ?: "-"
            // Date and time are joined with a single space.
            holder.itemView.findViewById<TextView>(R.id.log_time_txt).text = data.operateDate + " " + data.operateTime
        }
        orderAdapter.openLoadAnimation()

        // Only page 1 is ever requested on this screen.
        viewModel.obtianLogs(orderId, 1)
        viewModel.logsData.onObserver(this, { logs ->
            when {
                // The first branch handles both a null result and null rows. Because of that, the
                // next branch can read logs.rows directly.
                logs?.rows == null -> {
                    findViewById<UKLoadingLayout>(R.id.uk_log_loading_lay).loadEmpty()
                }
                logs.rows.isEmpty() -> {
                    findViewById<UKLoadingLayout>(R.id.uk_log_loading_lay).loadEmpty()
                }
                else -> {
                    orderAdapter.installData(logs.rows)
                }
            }
        }, { _, msg ->
            findViewById<UKLoadingLayout>(R.id.uk_log_loading_lay).loadFailed(msg) {
                viewModel.obtianLogs(orderId, 1)
            }
        })

    }

    override fun initListener() {

    }

}
