/*
 * Lists the contract's bill items and opens an order detail screen when a row's detail view is
 * tapped, passing the row position and the approval type. initView attaches the adapter before any
 * data exists, setData fills it when lazyLoad runs, and onCanVisible redraws the rows already
 * held.
 */
package com.velnevia.approval.fragment

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.velnevia.approval.R
import com.velnevia.frame.expansion.gone

class ContractOrderFragment : AbsContractDetailFragment() {

    private val mAdapter by lazy { OrderInfoAdapter() }

    override fun setData() {
        // Skips until mViewInit is set, since both branches below call requireView.
        if (!mViewInit) return

        if (viewModel.billData?.billItems.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_contract_detail_wait_pay_bill).gone()
        } else {
            // The !! holds because a null billData makes the check above true.
            mAdapter.setNewData(viewModel.billData!!.billItems)
        }
    }

    override fun LayoutId() = R.layout.ap_fragment_contract_order

    override fun initView(view: View) {
        requireView().findViewById<RecyclerView>(R.id.rv_contract_detail_order_info).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rv_contract_detail_order_info).adapter = mAdapter
        mAdapter.setOnItemChildClickListener { _, _, position ->
            ARouter
                .getInstance()
                .build("/approval/OrderDetail")
                .withInt("com.velnevia.approval.position", position)
                .withInt("com.velnevia.approval.type", viewModel.approvalType)
                .navigation()
        }
    }

    override fun lazyLoad() {
        setData()
    }

    override fun onCanVisible() {
        mAdapter.notifyDataSetChanged()
    }
}
