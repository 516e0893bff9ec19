package com.velnevia.amstaff.fragment

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.mylhyl.circledialog.CircleDialog
import com.mylhyl.circledialog.view.listener.OnRvItemClickListener
import com.velnevia.amstaff.R
import com.velnevia.amstaff.activity.HomeActivity
import com.velnevia.amstaff.bean.TodoApprovalThings
import com.velnevia.amstaff.bean.TodoWorkorderThings
import com.velnevia.amstaff.viewmodel.FirstPageViewModel
import com.velnevia.approval.ApprovalSuggestionDialog
import com.velnevia.approval.bean.EnumApprovalType
import com.velnevia.auth.bean.CompanyInfo
import com.velnevia.frame.common.BaseFragment
import com.velnevia.frame.common.InstallViewModel
import com.velnevia.frame.expansion.click
import com.velnevia.frame.expansion.gone
import com.velnevia.frame.expansion.visible
import com.velnevia.mylib.dialog.DialogFactory
import com.velnevia.mylib.utils.showToast
import com.velnevia.workorder.bean.EnumWorkOrderStatus

@InstallViewModel(viewModelclass = FirstPageViewModel::class)
class FirstPageFragment : BaseFragment<FirstPageViewModel>() {

    private lateinit var todoAdapter: MultipleItemRvAdapter<Any, BaseViewHolder>

    override fun LayoutId(): Int = R.layout.fragment_first_page

    /**
     * Inflated once, with no parent, on first access. `initAdapter` adds it as the list header, so
     * it scrolls with the rows and its views are found through `header` rather than
     * `requireView()`.
     */
    val header: View by lazy {
        LayoutInflater.from(context!!).inflate(R.layout.layout_first_page_header, null, false)
    }

    /**
     * Built on the first `showAgree`/`showRefuse` call. The callback reads
     * `showSuggestionPosition`, which the child-click listener sets just before the dialog opens.
     * It sends nothing if that row is not an approval.
     */
    private val suggestionDialog by lazy {
        ApprovalSuggestionDialog().apply {
            setOnInputCompleteLisgener { sug, agree ->
                showSuggestionPosition?.let {
                    if (todoAdapter.getItem(it) is TodoApprovalThings) {
                        val id = (todoAdapter.getItem(it) as TodoApprovalThings).id.orEmpty()
                        val approvalHousing =
                            (todoAdapter.getItem(it) as TodoApprovalThings).isHousingApproval
                        // An approval with a null or blank id stops here, so no request is made
                        // and the row stays.
                        if (id.isNotBlank().not()) return@let
                        if (agree) {
                            viewModel.approvalAgree(
                                id,
                                approvalHousing,
                                sug
                            )
                        } else {
                            viewModel.approvalRefuse(
                                id,
                                approvalHousing,
                                sug
                            )
                        }
                    }
                }
            }
        }
    }

    override fun initListener() {
        header.findViewById<TextView>(R.id.tv_first_page_workorder).click {
            ARouter.getInstance().build("/workorder/MineOrderWorkHome").navigation()
        }
        header.findViewById<TextView>(R.id.tv_first_page_approval).click {
            ARouter.getInstance().build("/approval/Main").navigation()
        }
        header.findViewById<TextView>(R.id.tv_first_page_copy_meter).click {
            ARouter.getInstance().build("/copymeter/Main").navigation()
        }

        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_first_page).setOnRefreshListener {
            viewModel.refreshTodoData()
        }

        requireView().findViewById<RecyclerView>(R.id.rv_first_page_waiting_do)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Running vertical scroll offset, built by adding every `dy`. It is never reset,
                // even when the list data is replaced.
                private var totalY: Int = 0

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    totalY += dy
                    // Once the offset passes the y of the "waiting" section inside the header, the
                    // copy of that section outside the list is shown. Example: section y 300,
                    // scrolls of 120 then 200 give 320, so the copy shows; scrolling back 50 gives
                    // 270 and hides it.
                    if (totalY > header.findViewById<LinearLayout>(R.id.ll_header_frist_page_waiting).y) {
                        requireView().findViewById<LinearLayout>(R.id.ll_first_page_waiting_do).visibility =
                            View.VISIBLE
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.ll_first_page_waiting_do).visibility =
                            View.GONE
                    }
                }
            })
    }

    override fun initView(view: View) {
        initAdapter()
        // On success the list is rebuilt from scratch, approval items first and then work-order
        // items. A null bean or null item lists give an empty list.
        viewModel.todoData.onObserver(this, {
            requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_first_page).isRefreshing =
                false
            val tempList = arrayListOf<Any>()
            it?.let { bean ->
                bean.approval?.let { approval ->
                    if ((approval.total ?: 0) > 0) {
                        header.findViewById<TextView>(R.id.tv_first_page_approval_count)
                            .text = "${approval.total}"
                        header.findViewById<TextView>(R.id.tv_first_page_approval_count)
                            .visible()
                    } else {
                        header.findViewById<TextView>(R.id.tv_first_page_approval_count)
                            .text = null
                        header.findViewById<TextView>(R.id.tv_first_page_approval_count)
                            .gone()
                    }
                    approval.items?.let { list -> tempList.addAll(list) }
                }

                bean.workOrder?.let { work ->
                    if ((work.total ?: 0) > 0) {
                        header.findViewById<TextView>(R.id.tv_first_page_workorder_count)
                            .text = "${work.total}"
                        header.findViewById<TextView>(R.id.tv_first_page_workorder_count)
                            .visible()
                        // The header's "waiting" section is shown only when there are work orders.
                        // That section's position is what the scroll listener compares against.
                        header.findViewById<LinearLayout>(R.id.ll_header_frist_page_waiting)
                            .visible()
                    } else {
                        header.findViewById<TextView>(R.id.tv_first_page_workorder_count)
                            .gone()
                        header.findViewById<LinearLayout>(R.id.ll_header_frist_page_waiting)
                            .gone()
                    }
                    work.items?.let { list -> tempList.addAll(list) }
                }
            }
            todoAdapter.setNewData(tempList)
        }, { _, msg ->
            requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_first_page).isRefreshing =
                false
            showToast(msg)
        })

        initListener()
        // Reacts to an approval agreed elsewhere, with the event payload compared to item ids. The
        // cached total drops by one: total 3 stores 2 and shows "2", total 1 stores 0 and hides
        // the badge. With a null total only the row removal happens.
        LiveEventBus.get<Any>("com.velnevia.approval.agree").observe(this, Observer {
            viewModel.todoData.value?.approval?.total?.let { total ->
                viewModel.todoData.value?.apply {
                    approval?.total = total - 1
                }
                if (total <= 1) header.findViewById<TextView>(R.id.tv_first_page_approval_count).gone()
                else
                    header.findViewById<TextView>(R.id.tv_first_page_approval_count).text =
                        "${total - 1}"
            }
            // Stops after the first match, so removing an element never shifts indices during the
            // loop.
            for (index in 0 until todoAdapter.data.size) {
                if (todoAdapter.data[index] is TodoApprovalThings && (todoAdapter.data[index] as TodoApprovalThings).id == it) {
                    todoAdapter.data.removeAt(index)
                    break
                }
            }
            todoAdapter.notifyDataSetChanged()
        })

        // The company label takes the name of each selected company in turn, so the last selected
        // one wins. With more than one company, the picker dialog is rebuilt and the label becomes
        // clickable; otherwise its drawables are removed. Failures are ignored.
        viewModel.companyLiveData.onObserver(this, {
            it?.let { companys ->
                companys.filter { it.selected }.forEach {
                    header.findViewById<TextView>(R.id.tv_first_page_company).text =
                        it.companyName
                }
            }
            if ((it?.size ?: 0) > 1) {
                // `!!` cannot fail here, because a size above 1 means the list is non-null.
                initCompanyDialog(it!!)
                header.findViewById<TextView>(R.id.tv_first_page_company).click {
                    showCompanyDialog()
                }
            } else {
                header.findViewById<TextView>(R.id.tv_first_page_company)
                    .setCompoundDrawables(null, null, null, null)
            }
        }, { _, _ ->

        })

        // After a successful agree, the cached approval total drops by one. The badge stays
        // visible only above zero: 2 becomes "1" and visible, 1 becomes 0 and hidden.
        viewModel.agreeResultLiveData.onObserver(this, {
            showSuggestionPosition?.let {
                viewModel.todoData.value?.approval?.let {
                    it.total = (it.total ?: 0) - 1
                    header.findViewById<TextView>(R.id.tv_first_page_approval_count).visibility =
                        if ((it.total ?: 0) > 0) View.VISIBLE else View.GONE
                    header.findViewById<TextView>(R.id.tv_first_page_approval_count).text =
                        "${it.total}"
                }

                // The stored position is used as the index into the adapter's data list, so it
                // must still point at the same row when the result arrives.
                todoAdapter.data.removeAt(it)
                todoAdapter.notifyDataSetChanged()
            }
        }, { _, msg -> showToast(msg) })

        // Same bookkeeping as the agree result, run after a successful refuse.
        viewModel.refuseResultLiveData.onObserver(this, {
            showSuggestionPosition?.let {
                viewModel.todoData.value?.approval?.let {
                    it.total = (it.total ?: 0) - 1
                    header.findViewById<TextView>(R.id.tv_first_page_approval_count).visibility =
                        if ((it.total ?: 0) > 0) View.VISIBLE else View.GONE
                    header.findViewById<TextView>(R.id.tv_first_page_approval_count).text =
                        "${it.total}"
                }

                todoAdapter.data.removeAt(it)
                todoAdapter.notifyDataSetChanged()
            }
        }, { _, msg -> showToast(msg) })

        // A successful company switch restarts `HomeActivity` in a cleared task, so every screen
        // reloads for the new company. On failure the company list is fetched again, so the label
        // matches the server, and the message is shown.
        viewModel.changeCompanyLiveData.onObserver(
            this,
            {
                startActivity(
                    Intent(
                        context,
                        HomeActivity::class.java
                    ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                )
            },
            { _, msg ->
                viewModel.getAllCompany()
                showToast(msg)
            })
    }

    /**
     * Runs the two first loads; their results arrive through the observers registered in
     * `initView`.
     */
    override fun lazyLoad() {
        viewModel.getAllCompany()
        viewModel.initTodoData()
    }

    /**
     * Stays null until a company list with more than one entry arrives, so `showCompanyDialog`
     * does nothing before then.
     */
    private var companyDialog: CircleDialog.Builder? = null
    fun initCompanyDialog(item: List<CompanyInfo>) {
        // Null company names show as empty entries. The picked position indexes
        // `companyLiveData.value`, the list the dialog was built from, and the label updates at
        // once, before the switch result comes back.
        companyDialog = DialogFactory.getBottomSingleSelect(context!!,
            getString(R.string.select_company),
            item.map { it.companyName.orEmpty() }, OnRvItemClickListener { _, position ->
                viewModel.selectCompany(position)
                header.findViewById<TextView>(R.id.tv_first_page_company).text =
                    viewModel.companyLiveData.value!![position].companyName
                true
            })
    }

    fun showCompanyDialog() {
        companyDialog?.show(fragmentManager)
    }

    // Adapter position of the approval item whose agree/refuse dialog was opened
    var showSuggestionPosition: Int? = null
    private fun initAdapter() {
        todoAdapter = FirstPageAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_first_page_waiting_do).adapter =
            todoAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_first_page_waiting_do).layoutManager =
            LinearLayoutManager(context!!)

        // An approval row picks its type key by matching `workflowType` against
        // `EnumApprovalType.type`. If nothing matches, the house-rent-contract key is used. The
        // detail screen is always opened with `watingme` set to true.
        todoAdapter.setOnItemClickListener { adapter, view, position ->
            if (todoAdapter.getItem(position) is TodoApprovalThings) {
                var type = EnumApprovalType.HOUSE_RENT_CONTRACT_APPROVAL.key
                val bean = todoAdapter.getItem(position) as TodoApprovalThings
                for (approvalType in EnumApprovalType.values()) {
                    if (approvalType.type == bean.workflowType) {
                        type = approvalType.key
                        break
                    }
                }
                ARouter.getInstance().build("/approval/ApprovalDetail")
                    .withString(
                        "com.velnevia.approval.id",
                        bean.id
                    ).withInt("com.velnevia.approval.type", type)
                    .withString("com.velnevia.approval.contractId", bean.contractId)
                    .withBoolean("com.velnevia.approval.isHousing", bean.isHousingApproval ?: false)
                    .withBoolean("com.velnevia.approval.watingme", true)
                    .navigation()
            } else {
                // Any row that is not an approval is cast as a work order. Its group is 2 when the
                // status equals the complete key and 1 otherwise.
                val bean = todoAdapter.getItem(position) as TodoWorkorderThings
                ARouter.getInstance().build("/workorder/WorkOrderDetail")
                    .withString("order_id", bean.id)
                    .withInt("order_type", 0)
                    .withInt(
                        "order_group",
                        if (bean.statusCode == EnumWorkOrderStatus.COMPLETE.key) 2 else 1
                    )
                    .navigation()
            }
        }

        // The position is stored first, because the dialog callback and both result observers read
        // it later. The cast assumes these child buttons exist only in approval rows.
        todoAdapter.setOnItemChildClickListener { adapter, view, position ->
            showSuggestionPosition = position
            val bean = todoAdapter.getItem(position) as TodoApprovalThings
            // Four buttons map to two actions. Each opens the dialog only when `workflowType`
            // matches a known `EnumApprovalType`; otherwise the click does nothing beyond storing
            // the position.
            when (view.id) {
                R.id.btn_item_firstpage_todo_agree -> {

                    if (EnumApprovalType.values().map { it.type }
                            .contains(bean.workflowType)) {
                        suggestionDialog.showAgree(fragmentManager!!)
                    }
                }
                R.id.btn_item_firstpage_todo_refuse -> {

                    if (EnumApprovalType.values().map { it.type }
                            .contains(bean.workflowType)) {
                        suggestionDialog.showRefuse(fragmentManager!!)
                    }
                }
                R.id.btn_item_firstpage_add_agree -> {

                    if (EnumApprovalType.values().map { it.type }
                            .contains(bean.workflowType)) {
                        suggestionDialog.showAgree(fragmentManager!!)
                    }
                }
                R.id.btn_item_firstpage_add_refuse -> {

                    if (EnumApprovalType.values().map { it.type }
                            .contains(bean.workflowType)) {
                        suggestionDialog.showRefuse(fragmentManager!!)
                    }
                }
            }
        }

        // Attaches the header last, after the adapter, layout manager and listeners are in place.
        todoAdapter.setHeaderView(header)
    }
}
