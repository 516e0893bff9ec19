/*
 * Lets the user pick one or several people for a work order and returns the ids through
 * LiveEventBus. The type extra chooses single or multi selection. choiceList holds the selected
 * ids: it is seeded from the incoming list, then kept in step with each row's isChoice flag on
 * every click. Rows come from the view model for orderId; before they reach the adapter, rows
 * whose ids are in the incoming list are marked as chosen. The confirm menu item posts the choice
 * and closes the screen, or shows a toast if nothing is chosen.
 */
package com.velnevia.workorder.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.velnevia.frame.common.BaseActivity
import com.velnevia.frame.common.CommonAdapter
import com.velnevia.frame.common.InstallViewModel
import com.velnevia.frame.common.showToast
import com.velnevia.frame.dialog.UKLoadingLayout
import com.velnevia.frame.expansion.installAdapter
import com.velnevia.workorder.R
import com.velnevia.workorder.bean.OtherPersonInfo
import com.velnevia.workorder.viewmodel.WorkOrderToOtherViewModel

/**
 * 选择组派对象
 *
 * @Attribute type 选择的类型(选择角色 or 选择人员)
 */
@InstallViewModel(viewModelclass = WorkOrderToOtherViewModel::class)
class WorkOrderToOtherActivity : BaseActivity<WorkOrderToOtherViewModel>() {

    /**
     * Defaults to -1 when the extra is absent; any value other than SINGLE_VA takes the
     * multi-select branches below.
     */
    val type: Int by lazy { intent.getIntExtra(TYPE_FLAG, -1) }

    val choiceList = mutableListOf<String>()

    /**
     * Ids that were already chosen; null when the caller passed none, in which case nothing is
     * pre-marked.
     */
    val selectedList: ArrayList<String>? by lazy {
        intent.getStringArrayListExtra("choiceing_user_list")
    }
    val orderId: String by lazy {
        intent.getStringExtra("order_id")
    }

    private lateinit var iAdapter: CommonAdapter<OtherPersonInfo.Row, BaseViewHolder>

    override fun LayoutId(): Int = R.layout.wo_activity_work_order_to_other

    override fun installLoadingLayout(): UKLoadingLayout? = findViewById(R.id.uk_toother_loading_lay)

    override fun initData(savedInstanceState: Bundle?) {

        // 设置title
        title = "选择员工"
        // Copies the incoming ids, so confirming without touching any row posts them back
        // unchanged.
        selectedList?.let {
            choiceList.addAll(it)
        }
        iAdapter = findViewById<RecyclerView>(R.id.rv_person).installAdapter<OtherPersonInfo.Row>(R.layout.wo_other_item) { holder, item ->
            holder.itemView.findViewById<TextView>(R.id.person_name).text = item.name
            holder.itemView.findViewById<TextView>(R.id.email_phone).text = "${item.phone}  ${item.email}"
            if (item.isChoice) {
                holder.itemView.findViewById<ImageView>(R.id.im_selected).setBackgroundResource(R.drawable.wo_selected_bg)
            } else {
                holder.itemView.findViewById<ImageView>(R.id.im_selected).setBackgroundResource(R.drawable.wo_no_selected_bg)
            }
        }
        iAdapter.setOnItemClickListener { adapter, view, position ->
            if (type == SINGLE_VA) {
                // 如果是选择人员  在迭代一次的时候  应该清空一次集合
                choiceList.clear()
                // 设置选中或未选中
                iAdapter.data[position].toggle()
                // 将非选中的全部改为未选中
                for (item in iAdapter.data) {
                    // Rows sharing the clicked row's id keep their state; all other rows are
                    // cleared.
                    if (!item.id.equals(iAdapter.data[position].id)) {
                        item.isChoice = false
                    }
                }
                // 将选中的调整到列表集合
                if (iAdapter.data[position].isChoice) {
                    // A row with a null id is recorded as an empty string.
                    choiceList.add(iAdapter.data[position].id ?: "")
                }
            } else {
                // 设置选中或未选中
                iAdapter.data[position].toggle()
                if (iAdapter.data[position].isChoice) {
                    choiceList.add(iAdapter.data[position].id ?: "")
                } else {
                    // Removes only the first matching entry.
                    choiceList.remove(iAdapter.data[position].id ?: "")
                }
            }

            // A full refresh is needed because in single mode rows other than the clicked one can
            // change.
            iAdapter.notifyDataSetChanged()
        }

        iAdapter.openLoadAnimation()
        // The result arrives through personListData below; the failure view retries with the same
        // call.
        viewModel.personList(orderId)

        viewModel.personListData.onObserver(this, { data ->
            if (data != null) {
                // Null or empty rows show the empty state instead of a list.
                if (data.rows.isNullOrEmpty()) {
                    findViewById<UKLoadingLayout>(R.id.uk_toother_loading_lay).loadEmpty()
                } else {
                    // 主要是回写
                    if (selectedList != null) {

                        // Only the first row with a matching id is marked, and ids with no
                        // matching row are ignored.
                        for (item in selectedList!!) {
                            val firstOrNull = data.rows.firstOrNull {
                                item == it.id
                            }
                            firstOrNull?.let {
                                it.isChoice = true
                            }
                        }
                    }
                    iAdapter.installData(data.rows)
                }
            } else {
                findViewById<UKLoadingLayout>(R.id.uk_toother_loading_lay).loadEmpty()
            }
        }, onError = { _, msg ->
            findViewById<UKLoadingLayout>(R.id.uk_toother_loading_lay).loadFailed(msg) { viewModel.personList(orderId) }
        })
    }


    override fun initListener() {
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The group and item ids match the branch in onOptionsItemSelected.
        menu?.add(R.id.wo_save_group, R.id.wo_save_log, 0, "确定")?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.wo_save_log -> {
                if (type == SINGLE_VA) {
                    if (choiceList.isEmpty()) {
                        showToast("必须选择一个转派的员工")
                    } else {
                        // Single mode sends just the first id, as a String, on a different channel
                        // from multi mode.
                        LiveEventBus.get<Any>("trun_choice_person").post(choiceList[0])
                        finish()
                    }
                } else {
                    if (choiceList.isEmpty()) {
                        showToast("你还没有选择任何一个人")
                    } else {
                        // 传回选择好的东西
                        LiveEventBus.get<Any>("choiceing_person_user").post(choiceList)
                        finish()
                    }
                }
            }
        }
        // The return value always comes from super, even after the confirm item is handled.
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * Key of the int extra read into type.
         */
        const val TYPE_FLAG = "role_list"
        const val SINGLE_VA = 2
        const val MORE_VA = 1
    }
}
