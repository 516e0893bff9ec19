/*
 * Shows one approval's history as a header, holding its title, creation time and status memo,
 * above a RecyclerView list of its steps. An observer on liveData is registered before
 * viewModel.initData is called with the injected approvalId. Each emission rewrites the header
 * texts and hands stepList to ApprovalStepAdapter. A missing id shows the empty state, and a
 * failure shows loadFailed with its message, with no retry.
 */
package com.velnevia.approval.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.velnevia.approval.R
import com.velnevia.approval.adapter.ApprovalStepAdapter
import com.velnevia.approval.viewmodel.HistoryDetailViewModel
import com.velnevia.frame.common.BaseActivity
import com.velnevia.frame.common.InstallViewModel
import com.velnevia.frame.dialog.UKLoadingLayout
import com.velnevia.frame.expansion.gone

@InstallViewModel(viewModelclass = HistoryDetailViewModel::class)
class HistoryDetailActivity : BaseActivity<HistoryDetailViewModel>() {
    @Autowired(name = "com.velnevia.approval.id")
    @JvmField
    var approvalId: String? = null

    private lateinit var stepAdapter: ApprovalStepAdapter
    /**
     * The header is inflated once and kept in this field so that each emission can update it in
     * place.
     */
    private lateinit var headView: View

    override fun LayoutId(): Int = R.layout.ap_activity_history_detail

    override fun initData(savedInstanceState: Bundle?) {

        ARouter.getInstance().inject(this)

        setTitle(R.string.history_detail)


        findViewById<RecyclerView>(R.id.rv_history_detail).layoutManager = LinearLayoutManager(this)

        stepAdapter = ApprovalStepAdapter()


        // It is inflated with no parent, so it is not attached here; the adapter adds it as a
        // header.
        headView = LayoutInflater.from(this).inflate(R.layout.ap_item_approval_history, null, false)
        // The history list item layout is reused as the header, with its detail text view hidden.
        headView.findViewById<TextView>(R.id.tv_item_history_detail).gone()

        stepAdapter.setHeaderView(headView)

        findViewById<RecyclerView>(R.id.rv_history_detail).adapter = stepAdapter


        viewModel.liveData.onObserver(this, {
            // A null emission sets all three header texts to null and passes null to the adapter.
            headView.findViewById<TextView>(R.id.tv_item_history_title).text = it?.title
            headView.findViewById<TextView>(R.id.tv_item_history_time).text = it?.createTime
            headView.findViewById<TextView>(R.id.tv_item_history_result).text = it?.workflowStatusMemo

            stepAdapter.setNewData(it?.stepList)
        }, { _, msg ->
            installLoadingLayout()!!.loadFailed(msg)
        })

        // Only null is checked here, so an empty string is still sent to initData.
        if (approvalId != null) {
            viewModel.initData(approvalId!!)
        } else {
            installLoadingLayout()!!.loadEmpty()
        }
    }

    /**
     * This can return null; the callers above unwrap it with !!.
     */
    override fun installLoadingLayout(): UKLoadingLayout? = findViewById(R.id.loading_approval_history_detail)

    override fun initListener() {

    }
}
