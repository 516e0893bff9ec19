/*
 * Shows one approval: its header, its step list and, for the approver, agree and refuse buttons.
 * initData first fills the fields from the intent extras, then registers observers and starts the
 * load. When the detail arrives, initHeader builds the header fragment and the adapter receives
 * the steps. In the housing flow a second house-detail stream fills the same header, whichever
 * arrives first. An agree or refuse made in the dialog goes through the view model, posts an event
 * carrying the id and closes the screen.
 */
package com.velnevia.approval.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.velnevia.approval.ApprovalSuggestionDialog
import com.velnevia.approval.R
import com.velnevia.approval.adapter.ApprovalStepAdapter
import com.velnevia.approval.bean.ApprovalDetail
import com.velnevia.approval.bean.EnumApprovalStatus
import com.velnevia.approval.bean.EnumApprovalType
import com.velnevia.approval.bean.HouseDetail
import com.velnevia.approval.fragment.ApprovalDetailAddFragment
import com.velnevia.approval.fragment.ApprovalDetailHeaderFragment
import com.velnevia.approval.fragment.ApprovalDetailRefundFragment
import com.velnevia.approval.fragment.ApprovalDetailRentFragment
import com.velnevia.approval.viewmodel.ApprovalDetailViewModel
import com.velnevia.frame.common.BaseActivity
import com.velnevia.frame.common.InstallViewModel
import com.velnevia.frame.common.UKCall
import com.velnevia.frame.common.click
import com.velnevia.frame.dialog.UKLoadingLayout
import com.velnevia.frame.expansion.gone
import com.velnevia.mylib.utils.showToast
import kotlinx.android.synthetic.main.ap_activity_approval_detail.*

@InstallViewModel(viewModelclass = ApprovalDetailViewModel::class)
class ApprovalDetailActivity : BaseActivity<ApprovalDetailViewModel>() {

    // These fields are public JVM fields so the injector can assign them straight from the intent.
    @JvmField
    var approvalId: String? = null
    // initHeader can overwrite this with the key whose type matches the detail's workflowType.
    @JvmField
    var approvalType: Int? = 0
    @JvmField
    var waitingMe: Boolean? = false
    @JvmField
    var isHousing: Boolean? = false
    @JvmField
    var contractId: String? = null

    // Stays disabled until a detail arrives whose status is not the refused status.
    private var menuHistory: MenuItem? = null
    private var headView: FrameLayout? = null
    private var headerFragment: ApprovalDetailHeaderFragment? = null
    private lateinit var mAdapter: ApprovalStepAdapter

    override fun LayoutId(): Int = R.layout.ap_activity_approval_detail

    override fun installLoadingLayout(): UKLoadingLayout = findViewById(R.id.loading_approval_detail)

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)
        menuHistory = menu?.add(R.string.history_approval)
        menuHistory!!.isEnabled = false
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) return super.onOptionsItemSelected(item)
        // Any other selected item opens the history, since this activity adds only one menu item.
        ARouter.getInstance().build("/approval/History").withString("com.velnevia.approval.id", approvalId).navigation()
        return true
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The injection must come first, because every later step reads the injected fields.
        ARouter.getInstance().inject(this)
        // title is the value of the enum entry whose key matches the approval type
        title = approvalType?.let { type ->
            EnumApprovalType.values().firstOrNull { it.key == type }?.value
        } ?: getString(R.string.approval_detail)

        rv_approval_detail.layoutManager = LinearLayoutManager(this)
        mAdapter = ApprovalStepAdapter()
        rv_approval_detail.adapter = mAdapter
        // A null waitingMe counts as false, so the buttons are hidden.
        if (waitingMe != true) ll_approval_detail_btns.gone()

        viewModel.liveData.onObserver(this, onNext = { detail ->
            if (detail != null) {
                // For housing, the detail alone ends loading only if the house detail already
                // succeeded. Otherwise the house observer ends it once a header exists.
                if (isHousing != true || viewModel.houseDetailLiveData.errorCode == 200) viewModel.mLoadType.value = UKCall.StatusInfo(status = UKCall.LOAD_COMPLETE)
                if (detail.workflowStatus != EnumApprovalStatus.APPROVAL_REFUSE.key) {
                    menuHistory?.isEnabled = true
                }
                initHeader(detail)
                if (isHousing == true) {
                    // A house detail that arrived before the header existed was skipped by its
                    // observer, so it is applied here.
                    viewModel.houseDetailLiveData.value?.let { setHouseInfoData(it) }
                }
                mAdapter.setNewData(detail.stepList)
                // This runs on every detail emission, so the click handlers are set again each
                // time.
                initListener()
            }
        }, onError = { _: Int, message: String ->
            viewModel.mLoadType.value = UKCall.StatusInfo(status = UKCall.LOAD_COMPLETE)
            loading_approval_detail.loadFailed(message) {
                loading_approval_detail.inLoading()
                // The retry reloads with the same arguments. A failure can only follow a load that
                // started with a non-null approvalId.
                viewModel.initData(approvalId!!, contractId, isHousing)
            }
        })

        if (isHousing == true) {
            // Registered only for housing, so setHouseInfoData is reached only when the header is
            // an ApprovalDetailAddFragment.
            viewModel.houseDetailLiveData.onObserver(this, onNext = { houseDetail ->
                if (headerFragment != null) viewModel.mLoadType.value = UKCall.StatusInfo(status = UKCall.LOAD_COMPLETE)
                if (houseDetail != null && headerFragment != null)
                    setHouseInfoData(houseDetail)
            }, onError = { _: Int, message: String ->
                viewModel.mLoadType.value = UKCall.StatusInfo(status = UKCall.LOAD_COMPLETE)
                loading_approval_detail.loadFailed(message) {
                    loading_approval_detail.inLoading()
                    viewModel.initData(approvalId!!, contractId, isHousing)
                }
            })
        }

        // With a null id no load starts and the observers never fire.
        approvalId?.let {
            viewModel.mLoadType.value = UKCall.StatusInfo(status = UKCall.LOADING)
            viewModel.initData(it, contractId, isHousing)
        }


        viewModel.agreeResultLiveData.onObserver(this, onNext = {
            LiveEventBus.get("com.velnevia.approval.agree", String::class.java).post(approvalId)
            finish()
        }, onError = { _: Int, message: String ->
            showToast(message)
        })
        // A refusal posts on the same key as an agreement, so listeners learn only the id, not the
        // outcome.
        viewModel.refuseResultLiveData.onObserver(this, onNext = {
            LiveEventBus.get("com.velnevia.approval.agree", String::class.java).post(approvalId)
            finish()
        }, onError = { _: Int, message: String ->
            showToast(message)
        })
    }

    private var isRefund = false

    private fun initHeader(detail: ApprovalDetail) {
        // The detail can be emitted again, but the header and its fragment are built only once.
        if (headView != null) return
        headView = FrameLayout(this).apply { id = R.id.ap_fl_approval_detail_header_stub }
        mAdapter.addHeaderView(headView)
        mAdapter.notifyDataSetChanged()
        // If several entries share the workflowType, the last one wins. If none match,
        // approvalType keeps its injected value.
        EnumApprovalType.values().forEach {
            if (it.type == detail.workflowType) approvalType = it.key
        }
        // The title is recomputed because approvalType may have just changed.
        title = approvalType?.let { type ->
            EnumApprovalType.values().firstOrNull { it.key == type }?.value
        } ?: getString(R.string.approval_detail)
        // A null isHousing is treated like false.
        headerFragment = if (isHousing == false || isHousing == null) {//普通租房合同审核
            when (approvalType) {
                // Both refund types use the refund fragment, and every other type falls to the
                // rent fragment.
                EnumApprovalType.HOUSE_RENT_CONTRACT_REFUND_APPROVAL.key -> ApprovalDetailRefundFragment(approvalType!!)
                EnumApprovalType.BUSINESS_RENT_CONTRACT_REFUND_APPROVAL.key -> ApprovalDetailRefundFragment(approvalType!!)

                EnumApprovalType.HOUSE_RENT_CONTRACT_APPROVAL.key -> ApprovalDetailRentFragment(approvalType!!)
                EnumApprovalType.BUSINESS_RENT_CONTRACT_APPROVAL.key -> ApprovalDetailRentFragment(approvalType!!)
                else -> ApprovalDetailRentFragment(approvalType!!)
            }
        } else {//添加房源审核
            // If approvalType is null, the value 1 is used.
            ApprovalDetailAddFragment(approvalType ?: 1)
        }
        // The container is a list header: the fragment goes in once the list has attached it, since
        // the fragment manager looks the container up in the window.
        headView!!.post { supportFragmentManager.beginTransaction().replace(R.id.ap_fl_approval_detail_header_stub, headerFragment!!).commit() }
        // The data is handed over at once, before the posted transaction runs.
        headerFragment!!.setApprovalData(detail)
    }

    // The cast holds only because housing mode always builds an ApprovalDetailAddFragment in
    // initHeader.
    private fun setHouseInfoData(houseDetail: HouseDetail) {
        (headerFragment as ApprovalDetailAddFragment).setHouseInfo(houseDetail)
    }

    override fun initListener() {
        btn_approval_detail_agree.click {
            suggestionDialog.showAgree(supportFragmentManager)
        }
        btn_approval_detail_refuse.click {
            suggestionDialog.showRefuse(supportFragmentManager)
        }
    }

    // A single dialog is created on first click and reused. Its callback sends the text to agree
    // or refuse depending on which button opened it.
    private val suggestionDialog: ApprovalSuggestionDialog by lazy {
        ApprovalSuggestionDialog().apply {
            setOnInputCompleteLisgener { text: String, isAgree: Boolean ->
                if (isAgree)
                    // The outcome reaches the agree and refuse result observers registered in
                    // initData.
                    viewModel.agreeApproval(approvalId!!, text)
                else
                    viewModel.refuseApproval(approvalId!!, text)

            }
        }
    }
}
