/*
 * Lists the earlier approval flows that ApprovalHistoryViewModel fetches for the id passed in the
 * intent, and opens a tapped row in HistoryDetailActivity. initData reads the id, binds the
 * adapter, observes the view model's results and then starts the first request. The loading layout
 * shows the empty, failed and loading states around that request.
 */
package com.velnevia.approval.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velnevia.approval.R
import com.velnevia.approval.bean.ApprovalHistory
import com.velnevia.approval.bean.EnumApprovalStatus
import com.velnevia.approval.viewmodel.ApprovalHistoryViewModel
import com.velnevia.frame.common.BaseActivity
import com.velnevia.frame.common.InstallViewModel
import com.velnevia.frame.dialog.UKLoadingLayout
import com.velnevia.mylib.utils.getCompatColor
import kotlinx.android.synthetic.main.ap_activity_approval_history.*

/**
 * 历史审批: the earlier approval flows of the approval's contract; a row opens its detail.
 */
@InstallViewModel(viewModelclass = ApprovalHistoryViewModel::class)
class ApprovalHistoryActivity : BaseActivity<ApprovalHistoryViewModel>() {

    // Read once in initData. It is null when the opener sent no id, and then no request is made.
    private var approvalId: String? = null

    private val historyAdapter = object : BaseQuickAdapter<ApprovalHistory, BaseViewHolder>(R.layout.ap_item_approval_history) {
        override fun convert(helper: BaseViewHolder, item: ApprovalHistory) {
            helper.setText(R.id.tv_item_history_title, item.title)
                .setText(R.id.tv_item_history_time, item.createTime)
                .setText(R.id.tv_item_history_result, item.workflowStatusMemo)
            // Colours the result text with the EnumApprovalStatus whose key equals workflowStatus.
            // When no status matches, the colour is left as it is.
            EnumApprovalStatus.values().firstOrNull { it.key == item.workflowStatus }?.let {
                helper.setTextColor(R.id.tv_item_history_result, mContext.getCompatColor(it.textColorResId))
            }
        }
    }

    override fun LayoutId(): Int = R.layout.ap_activity_approval_history

    override fun installLoadingLayout(): UKLoadingLayout = findViewById(R.id.loading_approval_history)

    override fun initData(savedInstanceState: Bundle?) {
        setTitle(R.string.history_approval)
        approvalId = intent.getStringExtra("com.velnevia.approval.id")
        rv_approval_history.layoutManager = LinearLayoutManager(this)
        rv_approval_history.adapter = historyAdapter
        viewModel.liveData.onObserver(this, { list ->
            historyAdapter.setNewData(list)
            // The list is set on the adapter first; a null or empty result then switches the
            // layout to its empty state.
            if (list.isNullOrEmpty()) installLoadingLayout().loadEmpty()
        }, { _, message ->
            installLoadingLayout().loadFailed(message) {
                installLoadingLayout().inLoading()
                // The !! holds here because a failure can only follow a request, and a request is
                // made only with a non-null id.
                viewModel.approvalHistory(approvalId!!)
            }
        })
        initListener()
        // Without an id there is nothing to look up.
        approvalId?.let { viewModel.approvalHistory(it) } ?: installLoadingLayout().loadEmpty()
    }

    override fun initListener() {
        // Passes the row's own approvalId under the same extra key that HistoryDetailActivity's
        // injector reads. A null item sends a null id.
        historyAdapter.setOnItemClickListener { _, _, position ->
            ARouter.getInstance().build("/approval/HistoryDetail")
                .withString("com.velnevia.approval.id", historyAdapter.getItem(position)?.approvalId)
                .navigation()
        }
    }
}
