/*
 * Lets the user pick roles for an order and returns the picked role ids to whoever listens on an
 * event bus. It reads the order id and any already-chosen ids from the intent. It asks the view
 * model for that order's roles and gives it the chosen ids. choiceList starts with those ids and
 * changes as rows are tapped. The confirm menu item posts choiceList and closes the screen, but
 * only if the list is not empty.
 */
package com.velnevia.workorder.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.velnevia.frame.common.BaseActivity
import com.velnevia.frame.common.CommonAdapter
import com.velnevia.frame.common.InstallViewModel
import com.velnevia.frame.common.showToast
import com.velnevia.frame.dialog.UKLoadingLayout
import com.velnevia.frame.expansion.installAdapter
import com.velnevia.workorder.R
import com.velnevia.workorder.bean.RoleInfo
import com.velnevia.workorder.viewmodel.ChoiceRoleViewModel
import kotlinx.android.synthetic.main.wo_activity_choice_role.*
import kotlinx.android.synthetic.main.wo_other_item.view.*

@InstallViewModel(viewModelclass = ChoiceRoleViewModel::class)
class ChoiceRoleActivity : BaseActivity<ChoiceRoleViewModel>() {
    private lateinit var iAdapter: CommonAdapter<RoleInfo, BaseViewHolder>
    // Read lazily from the intent, so it is null when the caller passed no list.
    val selectedList by lazy {
        intent.getStringArrayListExtra("choiceing_role_list")
    }
    // Role ids the user has picked so far; this is the list that gets posted.
    val choiceList = mutableListOf<String>()
    val orderId by lazy { intent.getStringExtra("order_id") }

    override fun LayoutId(): Int {
        return R.layout.wo_activity_choice_role
    }

    override fun initData(savedInstanceState: Bundle?) {
        setTitle("选择角色")
        viewModel.roleList(orderId)
        viewModel.selectedList = selectedList
        selectedList?.let {
            choiceList.addAll(it)
        }
        // A null or empty result shows the empty state, otherwise the adapter gets the roles; on
        // failure the retry action asks for the roles again.
        viewModel.roleData.onObserver(this, {
            if (it != null) if (it.isEmpty()) {
                uk_role_loading_lay.loadEmpty()
            } else iAdapter.installData(it) else uk_role_loading_lay.loadEmpty()
        }, { _, msg -> uk_role_loading_lay.loadFailed(msg) { viewModel.roleList(orderId) } })
        iAdapter = rv_role.installAdapter(R.layout.wo_other_item){ helper: BaseViewHolder, roleInfo: RoleInfo ->
            helper.itemView.person_name.text= roleInfo.name
            helper.itemView.email_phone.text="${roleInfo.description}"
            // The row's selection icon follows the role's isChoice flag.
            if (roleInfo.isChoice) helper.itemView.im_selected.setBackgroundResource(R.drawable.wo_selected_bg)
            else helper.itemView.im_selected.setBackgroundResource(R.drawable.wo_no_selected_bg)
        }
        // Runs after iAdapter is assigned above, because initListener uses it.
        initListener()
    }

    override fun initListener() {
        iAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // After toggling, the new isChoice decides whether the id is added or removed. A
                // null id is stored as "".
                iAdapter.data[position].toggle()
                if (iAdapter.data[position].isChoice)choiceList.add(iAdapter.data[position].id?: "")
                else choiceList.remove(iAdapter.data[position].id?: "")
                // Redraws every row so the tapped row's selection icon updates.
                iAdapter.notifyDataSetChanged()
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menu?.add(R.id.wo_save_group, R.id.wo_save_log, 0, "确定")?.apply {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {
            R.id.wo_save_log -> {
                if (choiceList.isEmpty()) showToast("你还没选择")
                else {
                    // Sends the whole mutable choiceList itself under this key.
                    LiveEventBus.get<Any>("choiceing_person_role").post(choiceList)
                    finish()
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    // Gives BaseActivity the layout that shows the loading, empty and failed states.
    override fun installLoadingLayout(): UKLoadingLayout? {
        return this.uk_role_loading_lay
    }
}
