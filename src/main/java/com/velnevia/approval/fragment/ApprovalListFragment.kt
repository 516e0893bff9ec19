/*
 * Shows a paged, pull-to-refresh list of approval items loaded through ApprovalListViewModel.
 * initView reads the query type and waitingMe flag from the arguments, builds the adapter and
 * subscribes to view model results. Each result fills the adapter, posts the total on the event
 * bus for the waiting tab, and drives the loading layout's empty and failed states. lazyLoad
 * starts the first fetch only when a type is set, while filter and clear let a host replace the
 * parameters or wipe the list.
 */
package com.velnevia.approval.fragment

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.velnevia.approval.R
import com.velnevia.approval.bean.ApprovalListParam
import com.velnevia.approval.bean.EnumApprovalType
import com.velnevia.approval.bean.EnumQueryType
import com.velnevia.approval.viewmodel.ApprovalListViewModel
import com.velnevia.frame.common.BaseFragment
import com.velnevia.frame.common.CommonAdapter
import com.velnevia.frame.common.InstallViewModel
import com.velnevia.frame.common.showToast
import com.velnevia.frame.dialog.UKLoadingLayout
import kotlinx.android.synthetic.main.ap_fragment_approval_list.*

/**
 * @desc 审批列表
 */
@InstallViewModel(viewModelclass = ApprovalListViewModel::class)
class ApprovalListFragment : BaseFragment<ApprovalListViewModel>() {

    private lateinit var approvalAdapter: ApprovalListAdapter
    private var waitingMe: Boolean = false
    // Stays null only when the fragment has no arguments, because getInt falls back to
    // WAITING.key; null blocks lazyLoad and keyword-less refreshes.
    private var type: Int? = null

    override fun LayoutId() = R.layout.ap_fragment_approval_list

    override fun installLoadingLayout() = loadingLayout

    // Serves as both the adapter's empty view and the loading layout the base class shows.
    private val loadingLayout by lazy {
        UKLoadingLayout(context!!).apply {
            createChildView(context!!)
        }
    }

    override fun initView(view: View) {
        arguments?.let {
            type = it.getInt("com.velnevia.approval.type", EnumQueryType.WAITING.key) //默认待办事宜 tab
            waitingMe = it.getBoolean("com.velnevia.approval.watingme", false)
            // Copied into the view model before any fetch so requests carry the tab's type.
            viewModel.type = type
        }
        // Must run before the observer and initListener, which use the lateinit approvalAdapter.
        initAdapter()
        viewModel.liveData.onObserver(this, { container ->
            refresh_approval_list.isRefreshing = false
            approvalAdapter.installData(container?.rows, null, null)
            if (type == EnumQueryType.WAITING.key) {
                // A null container posts 0, so the unread count resets rather than going stale.
                LiveEventBus.get("com.velnevia.approval.unreadtotal", Int::class.java).post(container?.total ?: 0)
            }
            if (container?.rows.isNullOrEmpty()) {
                loadingLayout.loadEmpty()
            }
        }, { _, message ->
            refresh_approval_list.isRefreshing = false
            showToast(message)
            // The retry action shows the loading state again and repeats the last query through
            // refresh.
            loadingLayout.loadFailed(message) {
                loadingLayout.inLoading()
                viewModel.refresh()
            }
        })
        initListener()
        LiveEventBus.get("com.velnevia.approval.agree", String::class.java)
            .observe(this, Observer {
                if (type == EnumQueryType.WAITING.key) {
                    // Drops only the first row whose id equals the event string; break keeps the
                    // loop from indexing past the shrunken list.
                    for (index in 0 until approvalAdapter.data.size) {
                        if (approvalAdapter.data[index].id == it) {
                            approvalAdapter.data.removeAt(index)
                            approvalAdapter.notifyItemRemoved(index)
                            break
                        }
                    }
                    if (approvalAdapter.data.isNullOrEmpty()) {
                        installLoadingLayout()?.loadEmpty()
                    }
                }
            })
    }

    override fun initListener() {
        approvalAdapter.setOnItemClickListener { _, _, i ->
            val item = approvalAdapter.getItem(i)
            var key = 0
            // key stays 0 when no enum entry matches the workflowType; if several match, the last
            // one wins.
            EnumApprovalType.values().forEach {
                if (it.type == item?.workflowType) {
                    key = it.key
                }
            }
            ARouter.getInstance().build("/approval/ApprovalDetail")
                .withInt("com.velnevia.approval.type", key)
                .withBoolean("com.velnevia.approval.isHousing", approvalAdapter.getItem(i)?.isHousingApproval ?: false)
                .withString("com.velnevia.approval.contractId", item?.contractId)
                .withString("com.velnevia.approval.id", item?.id)
                .withBoolean("com.velnevia.approval.watingme", waitingMe)
                .navigation()
        }
        approvalAdapter.setOnLoadMoreListener({
            approvalAdapter.setHowLoad(CommonAdapter.LOAD_MORE)
            // The adapter tracks paging, so it supplies the page number to request.
            viewModel.loadMore(approvalAdapter.nextPage)
        }, rv_item_approval)
        refresh_approval_list.setOnRefreshListener {
            // With no type and a blank keyword there is nothing to query, so the spinner is just
            // stopped.
            if (type == null && viewModel.param.keyword.isNullOrBlank()) {
                refresh_approval_list.isRefreshing = false
                return@setOnRefreshListener
            }
            approvalAdapter.setHowLoad(CommonAdapter.LOAD_REFRESH)
            viewModel.refresh()
        }
    }

    //懒加载
    override fun lazyLoad() {
        if (type != null) {
            viewModel.animApprovalList()
        }
    }

    //获取当前过滤参数
    fun getFilterData(): ApprovalListParam {
        return viewModel.param
    }

    //过滤审批列表.
    fun filter(param: ApprovalListParam) {
        // LOAD_FIRST marks the next result as a fresh list rather than an appended page.
        approvalAdapter.setHowLoad(CommonAdapter.LOAD_FIRST)
        viewModel.filterApprovalList(param)
    }

    //清空过滤.
    fun clear() {
        approvalAdapter.setHowLoad(CommonAdapter.LOAD_FIRST)
        // Only the adapter is cleared; viewModel.param keeps its values, so getFilterData still
        // returns them.
        approvalAdapter.installData(null)
        installLoadingLayout()?.loadEmpty()
    }

    private fun initAdapter() {
        rv_item_approval.layoutManager = LinearLayoutManager(context)
        approvalAdapter = ApprovalListAdapter(context!!)
        rv_item_approval.adapter = approvalAdapter
        approvalAdapter.emptyView = loadingLayout
    }
}
