/*
 * Shows a business rent contract's details and its file list. ARouter injection first fills
 * contractId and approvalType from the intent, and then the view model is asked for the detail
 * while a loading state shows. Each merged result on businessLiveData holds the detail in a and
 * the files in b. Detail data makes every non-file fragment refresh, and its absence shows the
 * empty state. The file fragment is added or removed depending on whether b has any files, and a
 * failure offers a retry that reloads the same contract.
 */
package com.velnevia.approval.activity

import android.os.Bundle
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.velnevia.approval.R
import com.velnevia.approval.fragment.AbsContractDetailFragment
import com.velnevia.approval.fragment.ContractFileFragment
import com.velnevia.approval.viewmodel.ContractDetailViewModel
import com.velnevia.frame.common.BaseActivity
import com.velnevia.frame.common.InstallViewModel
import com.velnevia.frame.dialog.ILoadingLayout
import com.velnevia.frame.dialog.UKLoadingLayout

@InstallViewModel(viewModelclass = ContractDetailViewModel::class)
class ContractBusinessDetailActivity : BaseActivity<ContractDetailViewModel>() {

    override fun LayoutId(): Int = R.layout.ap_activity_contract_business_detail

    @JvmField
    var contractId: String? = null
    @JvmField
    var approvalType: Int? = 0


    override fun initData(savedInstanceState: Bundle?) {
        setTitle(R.string.business_rent_contract_info)
        // This must run before the request below, or contractId is still null and only the empty
        // state appears.
        ARouter.getInstance().inject(this)
        installLoadingLayout().inLoading()
        viewModel.businessLiveData.onObserver(
                this,
                { merge ->
                    merge?.a?.data?.apply {
                        initListener()
                        // Every fragment other than ContractFileFragment is cast, so a fragment of
                        // another type throws ClassCastException. The click listener is attached
                        // only once detail data exists.
                        supportFragmentManager.fragments.filter { it !is ContractFileFragment }.forEach { (it as AbsContractDetailFragment).setData() }
                    } ?: installLoadingLayout().loadEmpty()
                    supportFragmentManager.findFragmentByTag("fileFragment")
                            .apply {
                                // With no file fragment yet and, say, two files in b, a new
                                // ContractFileFragment is committed and given its data. With an
                                // existing fragment and an empty or null list, it is removed.
                                if (this == null) {
                                    merge?.b?.data?.takeIf(List<*>::isNotEmpty)?.apply {
                                        ContractFileFragment().apply {
                                            supportFragmentManager.beginTransaction().replace(R.id.fl_contract_detail_file, this, "fileFragment").commit()
                                            setData()
                                        }
                                    }
                                } else {
                                    if (merge?.b?.data.isNullOrEmpty()) {
                                        supportFragmentManager.beginTransaction().remove(this).commit()
                                    }
                                }
                            }
                },
                { errorCode, errorMsg ->
                    installLoadingLayout().loadFailed(errorMsg) {
                        installLoadingLayout().inLoading()
                        // The retry throws NullPointerException if contractId is null.
                        viewModel.getContractDetail(contractId ?: throw NullPointerException(), approvalType ?: 0)
                    }
                }
        )

        // A null or blank id shows the empty state without sending any request.
        contractId?.takeIf(String::isNotBlank)
                ?.apply {
                    viewModel.getContractDetail(this, approvalType ?: 0)
                } ?: installLoadingLayout().loadEmpty()
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_contract_detail_collection_plan).setOnClickListener {
            ARouter.getInstance().build("/approval/planBill").navigation()
        }
    }

    /**
     * This looks the view up again on every call, so each loading state change acts on the same
     * view from the layout.
     */
    override fun installLoadingLayout(): ILoadingLayout = findViewById<UKLoadingLayout>(R.id.loading_contract_detail_business)
}
