package com.velnevia.approval.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.velnevia.approval.R
import com.velnevia.approval.bean.ApprovalListParam
import com.velnevia.approval.bean.EnumQueryType
import com.velnevia.approval.viewmodel.ApprovalMainViewModel
import com.velnevia.frame.common.BaseActivity
import com.velnevia.frame.common.InstallViewModel
import kotlinx.android.synthetic.main.ap_activity_approval_main.*

/**
 * 审批首页：待我审批 / 我已审批 / 我创建的 three tabs, with search and filter in the toolbar.
 */
@InstallViewModel(viewModelclass = ApprovalMainViewModel::class)
class ApprovalMainActivity : BaseActivity<ApprovalMainViewModel>() {

    override fun LayoutId(): Int = R.layout.ap_activity_approval_main

    override fun initData(savedInstanceState: Bundle?) {
        setTitle(R.string.ap_approval)
        // Titles and fragments share their order, one tab per EnumQueryType.
        tab_approval_main.setViewPager(vp_approval_main, viewModel.tabTitles(), this, ArrayList<Fragment>(viewModel.fragments()))
        // The waiting tab posts how many approvals wait for the user; its title shows the count.
        LiveEventBus.get("com.velnevia.approval.unreadtotal", Int::class.java).observe(this, Observer { total ->
            tab_approval_main.getTitleView(0).text =
                viewModel.tabTitles()[0] + if (total != null && total > 0) "($total)" else ""
        })
    }

    override fun initListener() {
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)
        menu?.add(0, MENU_SEARCH, 0, R.string.ap_search)?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        menu?.add(0, MENU_FILTER, 1, R.string.filter)?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            MENU_SEARCH -> ARouter.getInstance().build("/approval/Search").navigation(this)
            MENU_FILTER -> {
                // The filter edits a copy of the shown tab's query; only a confirmed result is applied.
                val current = viewModel.fragments()[vp_approval_main.currentItem].getFilterData()
                val filterData = current.copy(workflowStatus = current.workflowStatus?.let { ArrayList(it) },
                    workflowType = current.workflowType?.let { ArrayList(it) })
                ARouter.getInstance().build("/approval/Filter")
                    .withSerializable("com.velnevia.approval.FilterData", filterData)
                    .navigation(this, CODE_FILTER)
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != CODE_FILTER || resultCode != Activity.RESULT_OK) return
        (data?.getSerializableExtra("com.velnevia.approval.FilterData") as ApprovalListParam?)?.let { param ->
            // The category chosen in the filter picks the tab, whose list then gets the filter.
            val index = EnumQueryType.values().indexOfFirst { it.key == param.queryType }.coerceAtLeast(0)
            vp_approval_main.currentItem = index
            viewModel.fragments()[index].filter(param)
        }
    }

    companion object {
        const val MENU_SEARCH = 1
        const val MENU_FILTER = 2
        const val CODE_FILTER = 0x0b
    }
}
