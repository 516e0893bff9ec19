/*
 * Lists the contract's co-residents by name in a RecyclerView. setData pulls the co-resident list
 * from houseDetail. It is invoked from onViewCreated and from lazyLoad, and does nothing until
 * mViewInit is set and houseDetail is non-null.
 */
package com.velnevia.approval.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.velnevia.approval.R
import com.velnevia.approval.adapter.ApprovalConfigAdapter
import com.velnevia.approval.bean.ContractTenantInMate

/**
 * 合同同居人信息
 */
class ContractLiveTogetherFragment : AbsContractDetailFragment() {

    private val mAdapter by lazy {
        // Starts with no data. Each row's label is the co-resident's inmateName, or "" when the
        // item is null.
        ApprovalConfigAdapter<ContractTenantInMate>(
            null,
            { it?.inmateName ?: "" })
    }

    override fun LayoutId(): Int = R.layout.ap_fragment_contract_live_together

    override fun initView(view: View) {
        requireView().findViewById<RecyclerView>(R.id.rv_contract_detail_live_together).run {
            layoutManager = LinearLayoutManager(this@ContractLiveTogetherFragment.context)
            adapter = mAdapter
            // A tap on any row opens the same route without passing the tapped item.
            mAdapter.setOnItemClickListener { _, _, _ ->
                ARouter.getInstance().build("/approval/inmateList").navigation()
            }
        }
    }

    override fun setData() {
        if (mViewInit && viewModel.houseDetail != null) {
            val inMateList = viewModel.houseDetail?.a?.data?.contractTenantInmateVOList
            // The adapter's data is replaced outright, and a null list is passed through as is.
            mAdapter.setNewData(inMateList)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setData()
    }

    override fun lazyLoad() {
        setData()
    }

}
