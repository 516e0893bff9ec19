/*
 * Shows the co-tenants from the contract view model's house detail as a vertical list, each row
 * showing name, phone and check date. initData builds the adapter, fills it from
 * viewModel.houseDetail, then sends a tapped row's position on to another screen through ARouter.
 */
package com.velnevia.approval.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velnevia.approval.R
import com.velnevia.approval.bean.ContractTenantInMate
import com.velnevia.approval.viewmodel.ContractDetailViewModel
import com.velnevia.frame.common.BaseActivity
import com.velnevia.frame.common.InstallViewModel
import com.velnevia.mylib.wdiget.UKLRView

@InstallViewModel(viewModelclass = ContractDetailViewModel::class)
class InmateListActivity : BaseActivity<ContractDetailViewModel>() {

    override fun LayoutId(): Int {
        return R.layout.ap_activity_inmate_list
    }

    override fun initData(savedInstanceState: Bundle?) {
        setTitle(R.string.live_together_person)
        val rvInmateList = findViewById<RecyclerView>(R.id.rv_inmate_list)
        rvInmateList.layoutManager = LinearLayoutManager(this)
        val adapter = object : BaseQuickAdapter<ContractTenantInMate, BaseViewHolder>(R.layout.ap_item_inmate){
            override fun convert(helper: BaseViewHolder, item: ContractTenantInMate) {
                helper.getView<UKLRView>(R.id.lr_item_inmate_name).setText(item.inmateName)
                helper.getView<UKLRView>(R.id.lr_item_inmate_phone).setText(item.phoneNum)
                helper.getView<UKLRView>(R.id.lr_item_inmate_date).setText(item.dateCheck)
            }
        }
        // If houseDetail or any link down this chain is null, the list is null and the adapter is
        // given null rather than rows.
        val list: List<ContractTenantInMate>? = viewModel.houseDetail?.a?.data?.contractTenantInmateVOList

        adapter.setNewData(list)
        rvInmateList.adapter = adapter
        // Only the row index is sent, under the key "com.velnevia.approval.position", so the
        // target screen must find the row itself; tapping the third row sends 2.
        adapter.setOnItemClickListener { _, _, position ->
            ARouter.getInstance().build("/approval/livePerson").withInt("com.velnevia.approval.position", position).navigation()
        }
    }

    /**
     * Left empty because the row click handler is already set in initData.
     */
    override fun initListener() {
    }

}
