/*
 * Dispatch screen that gathers chosen users and roles for the order in the "order_id" extra and
 * returns them together as one ChoiceDto. Tapping either row opens a selection screen through
 * ARouter and passes it the current choices. A list posted on CHOICEING_PERSON_USER or
 * CHOICEING_PERSON_ROLE replaces choiceListUser or choiceListRole and refreshes that row's count.
 * The menu item needs at least one non-empty list, then posts a ChoiceDto on "choice_person" and
 * finishes. The two lists are the state shared by the observers, the click handlers and the
 * confirm step.
 */
package com.velnevia.workorder.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.velnevia.frame.common.BaseActivity
import com.velnevia.frame.common.InstallViewModel
import com.velnevia.frame.expansion.click
import com.velnevia.mylib.utils.getCompatColor
import com.velnevia.mylib.utils.showToast
import com.velnevia.mylib.wdiget.UKLRView
import com.velnevia.workorder.R
import com.velnevia.workorder.viewmodel.SendOrderViewModel

/**
 * @Description 派单
 *
 */
@InstallViewModel(viewModelclass = SendOrderViewModel::class)
class SendOrderActivity : BaseActivity<SendOrderViewModel>() {
    val orderId: String by lazy { intent.getStringExtra("order_id") }
    /**
     * Falls back to -1 when the extra is missing, and is only forwarded unchanged to the user
     * selection screen.
     */
    val type by lazy { intent.getIntExtra("role_list", -1) }

    companion object {
        /**
         * The two non-list keys are the event channels observed in initListener; the two *_LIST
         * keys name the extras that carry the current choices out to the selection screens.
         */
        const val CHOICEING_PERSON_USER = "choiceing_person_user"
        const val CHOICEING_PERSON_USER_LIST = "choiceing_user_list"
        const val CHOICEING_PERSON_ROLE = "choiceing_person_role"
        const val CHOICEING_PERSON_ROLE_LIST = "choiceing_role_list"
    }

    /**
     * Each list belongs to this activity and is fully replaced by each posted list; ChoiceDto
     * receives these same list objects.
     */
    val choiceListUser: ArrayList<String> = arrayListOf() //反显
    val choiceListRole: ArrayList<String> = arrayListOf() //反显


    override fun LayoutId(): Int = R.layout.wo_activity_send_order

    override fun initData(savedInstanceState: Bundle?) {
        title = "派单"
        initListener()
        findViewById<UKLRView>(R.id.choice_user).setRightGravity(4)
        findViewById<UKLRView>(R.id.choice_user).setTxtColor(getCompatColor(this, R.color.red))
        findViewById<UKLRView>(R.id.choice_role).setRightGravity(4)
        findViewById<UKLRView>(R.id.choice_role).setTxtColor(getCompatColor(this, R.color.red))
    }


    override fun initListener() {
        LiveEventBus.get(CHOICEING_PERSON_USER, List::class.java).observe(this, object : Observer<List<*>> {
            override fun onChanged(t: List<*>) {
                // Clearing first makes the list match only the latest posting, so posting [a, b]
                // and then [c] leaves one entry and shows a count of 1; each element is cast to
                // String, and any other type throws.
                choiceListUser.clear()
                t.forEach {
                    choiceListUser.add(it as String)
                }
                findViewById<UKLRView>(R.id.choice_user).setText("已选择 ${choiceListUser.size}")
            }

        })
        LiveEventBus.get(CHOICEING_PERSON_ROLE, List::class.java).observe(this, object : Observer<List<*>> {
            override fun onChanged(t: List<*>) {
                choiceListRole.clear()
                t.forEach {
                    choiceListRole.add(it as String)
                }
                findViewById<UKLRView>(R.id.choice_role).setText("已选择 ${choiceListRole.size}")
            }

        })


        // Only the role screen is opened without type; the user screen below also receives it
        // under "role_list".
        findViewById<UKLRView>(R.id.choice_role).click {
            ARouter.getInstance().build("/workorder/ChoiceRole")
                    .withString("order_id", orderId)
                    .withStringArrayList(CHOICEING_PERSON_ROLE_LIST, choiceListRole)
                    .navigation()
        }

        findViewById<UKLRView>(R.id.choice_user).click {
            ARouter.getInstance().build("/workorder/WorkOrderToOther")
                    .withString("order_id", orderId)
                    .withInt("role_list", type)
                    .withStringArrayList(CHOICEING_PERSON_USER_LIST, choiceListUser)
                    .navigation()
        }

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val save = menu?.add(R.id.wo_save_group, R.id.wo_save_log, 0, "确定")
        save?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

            R.id.wo_save_log -> {
                // Confirm goes through if either list has an entry, so zero users with two roles
                // is accepted, and only two empty lists are rejected.
                if (choiceListUser.isEmpty() && choiceListRole.isEmpty()) {
                    showToast(this, "至少选择一个员工或角色")
                } else {
                    LiveEventBus.get<Any>("choice_person")
                            .post(ChoiceDto(choiceListUser, choiceListRole))
                    finish()

                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Carries both selections to observers of "choice_person"; when posted from here, at most one
     * of its two lists can be empty.
     */
    data class ChoiceDto(val userList:List<String>,val roleList: List<String>)


}
