/*
 * Shows a house rental contract's details, loaded through ContractDetailViewModel for the contract
 * id and approval type that ARouter injects. The activity registers an observer on houseLiveData
 * before it asks for data. Each result with a non-null `a` hides the facilities block when `f`'s
 * list is empty, adds or removes the tagged file fragment depending on `b`'s list, binds the two
 * navigation links and pushes data into every other attached fragment. The loading layout moves
 * between loading, empty and a failed state whose retry repeats the request.
 */
package com.velnevia.approval.activity

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.velnevia.approval.R
import com.velnevia.approval.fragment.AbsContractDetailFragment
import com.velnevia.approval.fragment.ContractFileFragment
import com.velnevia.approval.viewmodel.ContractDetailViewModel
import com.velnevia.frame.common.BaseActivity
import com.velnevia.frame.common.InstallViewModel
import com.velnevia.frame.dialog.ILoadingLayout
import com.velnevia.frame.dialog.UKLoadingLayout
import com.velnevia.frame.expansion.gone

@InstallViewModel(viewModelclass = ContractDetailViewModel::class)
class ContractHouseDetailActivity : BaseActivity<ContractDetailViewModel>() {
    /**
     * A null or blank id leads straight to the empty state, and no request is made.
     */
    @Autowired(name = "com.velnevia.approval.id")
    @JvmField
    var contractId: String? = null

    @Autowired(name = "com.velnevia.approval.type")
    @JvmField
    var approvalType: Int? = 0

    override fun LayoutId(): Int = R.layout.ap_activity_contract_house_detail

    override fun initData(savedInstanceState: Bundle?) {
        setTitle(R.string.house_rent_contract_info)

        // This must run before contractId and approvalType are read below, or they keep their
        // default values.
        ARouter.getInstance().inject(this)

        installLoadingLayout().inLoading()

        viewModel.houseLiveData.onObserver(this, {
            // A result whose `a` is null, or a null result, is treated as empty content.
            if (it?.a != null) {
                if (it.f?.data.isNullOrEmpty()) {
                    findViewById<LinearLayout>(R.id.ll_contract_detail_facilities).gone()
                }
                // Because the fragment is found by its tag, repeated emissions reuse the existing
                // file fragment instead of stacking another one, so this tag must match the one
                // given to replace.
                val fragment = supportFragmentManager.findFragmentByTag("fileFragment")

                if (fragment == null) {
                    if (!it.b?.data.isNullOrEmpty()) {
                        val fileFragment = ContractFileFragment()

                        supportFragmentManager.beginTransaction()
                            .replace(R.id.fl_contract_detail_file, fileFragment, "fileFragment")
                            .commit()
                        fileFragment.setData()
                    }
                } else {
                    // If a later result has an empty `b` list, the file fragment added earlier is
                    // removed again.
                    if (it.b?.data.isNullOrEmpty()) {
                        supportFragmentManager.beginTransaction()
                            .remove(fragment)
                            .commit()
                    }
                }

                // This runs on each emission. Since setOnClickListener replaces the previous
                // listener, the handlers never pile up.
                initListener()

                // Every attached fragment except the file fragment is cast to
                // AbsContractDetailFragment below, so the other fragments in this layout must
                // extend it.
                val fragmentList = arrayListOf<Fragment>()
                supportFragmentManager.fragments.forEach { f ->
                    if (f !is ContractFileFragment) {
                        fragmentList.add(f)
                    }
                }

                fragmentList.forEach { f ->
                    (f as AbsContractDetailFragment).setData()
                }
            } else {
                installLoadingLayout().loadEmpty()
            }
        }, { _, msg ->
            installLoadingLayout().loadFailed(msg) {
                // Retry shows loading again and repeats the request with the same id and type.
                installLoadingLayout().inLoading()
                viewModel.getContractDetail(contractId!!, approvalType ?: 0)
            }
        })

        if (contractId.isNullOrBlank()) {
            installLoadingLayout().loadEmpty()
        } else {
            viewModel.getContractDetail(contractId!!, approvalType ?: 0)
        }
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_contract_detail_collection_plan).setOnClickListener {
            // Both routes are opened without extras.
            ARouter.getInstance().build("/approval/planBill").navigation()
        }
        findViewById<TextView>(R.id.tv_contract_detail_support_facility).setOnClickListener {
            ARouter.getInstance().build("/approval/RoomConfig").navigation()
        }
    }

    override fun installLoadingLayout(): ILoadingLayout {
        return findViewById<UKLoadingLayout>(R.id.loading_contract_detail_house)!!
    }

}
