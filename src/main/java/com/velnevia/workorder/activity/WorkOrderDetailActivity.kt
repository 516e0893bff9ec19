/*
 * Shows one work order's detail screen and the action buttons allowed for its status and the
 * opening order type. initData stores the intent's order id and type in the view model, starts the
 * detail load and subscribes to the view model's results and to LiveEventBus keys. Those keys are
 * posted by the screens this activity opens through ARouter. Each detail result runs generate,
 * which clears and rebuilds the info rows, the latest-log card and the form rows, then lets
 * orderOpear pick the buttons. Every action's success handler refreshes the detail in place or
 * finishes the screen, and it posts refresh keys so other order lists reload.
 */
package com.velnevia.workorder.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.mylhyl.circledialog.view.listener.OnRvItemClickListener
import com.velnevia.frame.common.BaseActivity
import com.velnevia.frame.common.InstallViewModel
import com.velnevia.frame.common.dp2px
import com.velnevia.frame.common.showToast
import com.velnevia.frame.common.sp2px
import com.velnevia.frame.expansion.animateHeight
import com.velnevia.frame.expansion.click
import com.velnevia.frame.expansion.gone
import com.velnevia.frame.expansion.visible
import com.velnevia.mylib.dialog.DialogFactory
import com.velnevia.mylib.utils.loadImageCircleHeader
import com.velnevia.mylib.wdiget.PicSelectUploadView
import com.velnevia.mylib.wdiget.UKLRView
import com.velnevia.workorder.R
import com.velnevia.workorder.bean.EnumWorkOrderStatus
import com.velnevia.workorder.bean.ImageInfo
import com.velnevia.workorder.viewmodel.WorkOrderDetailViewModel
import kotlinx.android.synthetic.main.wo_activity_work_order_detail.*
import kotlinx.android.synthetic.main.wo_work_order_detail_child.view.*

@InstallViewModel(viewModelclass = WorkOrderDetailViewModel::class)
class WorkOrderDetailActivity : BaseActivity<WorkOrderDetailViewModel>() {
    // Event keys shared with other screens through LiveEventBus. Both the posting side and this
    // activity must use the same string, so renaming a value silently breaks the link between
    // them.
    companion object {
        /**
         * The picker screen posts a SendOrderActivity.ChoiceDto under this key, and the observer
         * in initData turns it into a dispatch request.
         */
        const val CHOICE_PERSON = "choice_person"
        /**
         * Posted when an order is reopened then closed, so list screens watching the closed orders
         * can reload.
         */
        const val ME_CLOSE = "me_close"
        const val ME_COMPLETE = "me_complete"
        /**
         * Posted after completion with the first option, after closing, and after reopening.
         */
        const val ME_NOCLOSE_REFRESH = "me_noclose_refresh"
        /**
         * Posted after completion with the second option, and after a close.
         */
        const val ME_CLOSEORHANDLE_REFRESH = "me_nocloseorhandle_refresh"
        /**
         * Posted by most successful state changes here, so the list observing this key reloads.
         */
        const val ME_NOHANDLE_REFRESH = "me_nohandle_refresh"
        /**
         * Posted after a successful dispatch and after a reopened order is closed.
         */
        const val ME_MANAGER = "me_manager"
        /*转出*/
        const val TURN_CHOICE_PERSON= "trun_choice_person"
        /*添加日志和评价完成成功*/
        const val ADD_LOG_SUCCESS = "add_log_success"
        /**
         * Posted by the evaluation screen. This activity only reloads the detail when it arrives.
         */
        const val ADD_EVA_SUCCESS = "add_eva_success"
        /**
         * Posted when an order has been reopened. The activity stays open and reloads the detail.
         */
        const val ASGIN_OPEN_ORDER_SUCCESS = "asgin_open_order_success"
        /**
         * Posted when the reopen-then-close flow succeeds. It fans out to every list key and then
         * reloads the detail.
         */
        const val ASGIN_CLOSE_ORDER_SUCCESS = "asgin_close_order_success"
    }

    // Id of the order shown. It is passed to every route opened from the buttons and copied into
    // the view model before the first load. The elvis fallback keeps the property a non-null
    // String.
    val orderId by lazy {
        intent.getStringExtra("order_id") ?: ""
    }

    // Selects the button set in orderOpear (0, 1 or 2). The default -1 matches no branch, so no
    // buttons are configured and the bar is never expanded.
    val orderType by lazy {
        intent.getIntExtra("order_type",-1)
    }

    val orderGroup by lazy {
        intent.getIntExtra("order_group",-1)
    }

    // Layout inflated by BaseActivity. The synthetic view ids used below come from this layout.
    override fun LayoutId(): Int {
        return R.layout.wo_activity_work_order_detail
    }

    // Order matters here. orderId and orderType must be set on the view model before detail()
    // runs, because the load reads them from there.
    override fun initData(savedInstanceState: Bundle?) {
        setTitle("工单详情")
        initListener()
        viewModel.orderId = orderId
        viewModel.orderType = orderType
        viewModel.detail()

        // The success callback ignores the payload and rebuilds the whole screen from
        // viewModel.orderDetail. The failure callback shows the message it receives.
        viewModel.detailData.onObserver(this,{
            generate(orderType)
        },{ _, s -> showToast(s)})

        // A successful accept only triggers a reload. The new status then drives which buttons
        // generate shows.
        viewModel.acceptorData.onObserver(this,{
            viewModel.detail()
        },{ _, s -> showToast(s)})

        // Starting work reloads the detail, so the buttons move to the in-progress set. It also
        // tells the pending-handle list to reload.
        viewModel.handleData.onObserver(this,{
            viewModel.detail()
            LiveEventBus.get(ME_NOHANDLE_REFRESH, String::class.java).post("success")
            showToast("已开始处理，工单状态变为处理中")
        },{ _, s -> showToast(s)})

        // isHowdoCompleteOrder was stored by the picker in compelteOrder before the request was
        // made. It decides which lists are told to refresh.
        viewModel.comleteData.onObserver(this,{
            // Example: after choosing the first picker entry the value is 0, so the pending-handle
            // and not-closed lists reload. A value of 1 refreshes pending-handle and
            // closed-or-handled lists instead. Any other value posts nothing, but the screen still
            // finishes.
            when (viewModel.isHowdoCompleteOrder) {
                0 -> {
                    LiveEventBus.get(ME_NOHANDLE_REFRESH, String::class.java).post("success")
                    LiveEventBus.get(ME_NOCLOSE_REFRESH, String::class.java).post("success")
                    showToast("工单已完成")
                }
                1 -> {
                    LiveEventBus.get(ME_NOHANDLE_REFRESH, String::class.java).post("success")
                    LiveEventBus.get(ME_CLOSEORHANDLE_REFRESH, String::class.java).post("success")
                    showToast("工单已完成并关闭")
                }
            }
            // Runs for every completion result, so the user returns to the list they came from.
            finish()
        },{ _, s -> showToast(s)})

        // A reminder does not change the order, so no reload or list refresh follows.
        viewModel.reminderData.onObserver(this,{
            showToast("已发送催办提醒")
        },{ _, s -> showToast(s)})

        // After a transfer the order leaves this user's queue, so only the pending-handle list is
        // refreshed before finishing.
        viewModel.tranferData.onObserver(this,{
            LiveEventBus.get(ME_NOHANDLE_REFRESH, String::class.java).post("success")
            showToast("已转派成功")
            finish()
        },{ _, s -> showToast(s)})

        // Success of the dispatch started from the CHOICE_PERSON observer. The manager list
        // reloads and the screen closes.
        viewModel.sendData.onObserver(this,{
            showToast("派单成功")
            LiveEventBus.get(ME_MANAGER, String::class.java).post("success")
            finish()
        },{_,s-> showToast(s)})

        // Shows the closed status chip immediately, refreshes both affected lists and finishes. No
        // detail reload happens because the screen is closing.
        viewModel.closeData.onObserver(this,{
            statusChanage(EnumWorkOrderStatus.CLOSE)
            LiveEventBus.get(ME_CLOSEORHANDLE_REFRESH, String::class.java).post("success")
            LiveEventBus.get(ME_NOCLOSE_REFRESH, String::class.java).post("success")
            showToast("工单已关闭")
            finish()
        },{_,s->showToast(s)})

        // These observers are bound to this activity's lifecycle, so events posted while a child
        // screen is on top are handled when it returns.
        LiveEventBus.get(ASGIN_OPEN_ORDER_SUCCESS, String::class.java).observe(this, Observer {
            LiveEventBus.get(ME_NOHANDLE_REFRESH, String::class.java).post("success")
            LiveEventBus.get(ME_NOCLOSE_REFRESH, String::class.java).post("success")
            viewModel.detail()
        })

        // The bare "me_nocomplete" key is posted alongside the named constants. A listener must
        // use that exact literal.
        LiveEventBus.get(ASGIN_CLOSE_ORDER_SUCCESS, String::class.java).observe(this, Observer {
            LiveEventBus.get(ME_NOHANDLE_REFRESH, String::class.java).post("success")
            LiveEventBus.get(ME_NOCLOSE_REFRESH, String::class.java).post("success")
            LiveEventBus.get(ME_COMPLETE, String::class.java).post("success")
            LiveEventBus.get(ME_CLOSE, String::class.java).post("success")
            LiveEventBus.get("me_nocomplete", String::class.java).post("success")
            LiveEventBus.get(ME_MANAGER, String::class.java).post("success")
            viewModel.detail()
        })


        // Copies the chosen user and role ids into the view model before sendOrder(), because
        // sendOrder reads them from there. toMutableList gives the view model its own list rather
        // than the event's list.
        LiveEventBus.get(CHOICE_PERSON, SendOrderActivity.ChoiceDto::class.java).observe(this, Observer {
            viewModel.userIdList = it.userList.toMutableList()
            viewModel.roleIdList = it.roleList.toMutableList()
            viewModel.sendOrder()
        })


        // The string payload from the transfer screen is passed unchanged to the view model's
        // tranfer call.
        LiveEventBus.get(TURN_CHOICE_PERSON, String::class.java).observe(this, Observer {
            viewModel.tranfer(it)
        })
        // A new log entry changes the latest-log card, so the detail is reloaded. generate then
        // redraws it.
        LiveEventBus.get(ADD_LOG_SUCCESS, String::class.java).observe(this, Observer {
            viewModel.detail()
        })
        LiveEventBus.get(ADD_EVA_SUCCESS, String::class.java).observe(this, Observer {
            viewModel.detail()
        })
    }

    // Only the fixed "see more" link is wired here. The action buttons are rewired on every
    // generate because their meaning depends on status.
    override fun initListener() {
        // Opens the full log history for the same order id.
        see_more.click {
            ARouter.getInstance().build("/workorder/LogHistory").withString("order_id",orderId).navigation()
        }
    }

    /*展开或收起底部操作栏*/
    private fun openOpearLay(hide: Boolean = false) {
        // Animates the action bar between 0 and 56dp. hide=true collapses it, and the default
        // expands it.
        if (hide) opear_lay.animateHeight(dp2px(0f)) else opear_lay.animateHeight(dp2px(56f))
    }

    /*工单基本信息子布局*/
    private fun basicView(key: String, va: String): View {
        // Inflated with attachToRoot false so the parent's layout params apply. The row is then
        // added explicitly below, in call order, so rows appear in the order generate calls this.
        val basicInfoChild = layoutInflater.inflate(
            R.layout.wo_work_order_detail_child, basic_info_lay, false
        )
        basicInfoChild.key_txt.text = key
        basicInfoChild.va_txt.text = va
        // Each call appends one row. generate clears basic_info_lay first, which keeps repeated
        // reloads from duplicating rows.
        basic_info_lay.addView(basicInfoChild)
        return basicInfoChild
    }

    /*完成工单*/
    private fun compelteOrder() {
        // Bottom picker built from viewModel.lsit. Position 0 calls complete(), and any other
        // position calls closeOrder().
        DialogFactory.getBottomSingleSelect(
            this, "请选择", viewModel.lsit, object : OnRvItemClickListener {
                override fun onItemClick(view: View, position: Int): Boolean {
                    // Stored before the request so the comleteData observer can read it when the
                    // result arrives.
                    viewModel.isHowdoCompleteOrder = position
                    when(position) {
                        0 -> viewModel.complete()
                        else -> viewModel.closeOrder()
                    }
                    return true
                }
            }
        ).show(supportFragmentManager)
    }

    /*已完成工单的操作按钮*/
    private fun complete() {
        // Button set for a completed order when opened with type 0: reopen, close and add log. The
        // bar is expanded first.
        openOpearLay()
        turn_to_send.text = "重新打开"
        turn_to_send.visible()
        turn_to_send.click {
            ARouter.getInstance().build("/workorder/ONceAginOpenOrder").withString("order_id",orderId).navigation()
        }

        accept_work_order.visible()
        accept_work_order.text = "关闭"
        accept_work_order.click {
            // The close button delegates to CompleteOrderLambda, built with this activity and
            // invoked with the clicked view.
            CompleteOrderLambda(this).invoke(it)
        }

        add_work_order_log_btn.visible()
        add_work_order_log_btn.text = "添加日志"
        add_work_order_log_btn.click {
            ARouter.getInstance().build("/workorder/AddWorkOrderLog").withString("order_id",orderId).navigation()
        }
    }

    /*不同工单状态展示不同的操作按钮*/
    private fun orderOpear(type: Int) {
        // type is orderType. Each branch reads the status from viewModel.orderDetail and sets
        // text, visibility and click handlers on the shared buttons. Handlers replace earlier
        // ones, but a button a branch does not touch keeps the state from the previous generate.
        when (type) {
            // Type 0 buttons follow the handler's steps: accept, then start, then complete.
            // Transfer and logging stay available along the way.
            0 -> {
                // Nothing is configured when the detail is null. openOpearLay below still expands
                // the bar.
                viewModel.orderDetail?.let { data->
                    val statusEnum: EnumWorkOrderStatus? = EnumWorkOrderStatus.values().firstOrNull {
                        it.key == data.workorderBaseInfoVO?.statusCode ?: 0
                    }
                    when {
                        // The elvis binds tighter than ==, so an unknown or missing status
                        // compares as 0. Example: statusCode null gives statusEnum null, and 0 is
                        // compared with each key in turn.
                        statusEnum?.key ?: 0 == EnumWorkOrderStatus.NOACCEPTORDER.key -> {
                            add_work_order_log_btn.visible()
                            add_work_order_log_btn.text = "添加日志"
                            add_work_order_log_btn.click {
                                ARouter.getInstance().build("/workorder/AddWorkOrderLog").withString("order_id",orderId).navigation()
                            }

                            // Waiting for acceptance, so only log, accept and no fourth button are
                            // shown.
                            turn_to_send.gone()

                            accept_work_order.visible()
                            accept_work_order.text = "接单"
                            accept_work_order.click {
                                AcceptOrderLambda(this).invoke(it)
                            }

                            // Hidden explicitly because the type 2 awaiting-accept branch can
                            // leave it visible.
                            btn_four.gone()
                        }
                        // Accepted but not started: transfer (route role_list 2), start handling,
                        // and add log.
                        statusEnum?.key ?: 0 == EnumWorkOrderStatus.NOHANDLE.key  -> {
                            turn_to_send.text = "转派"
                            turn_to_send.visible()
                            turn_to_send.click {
                                ARouter.getInstance().build("/workorder/WorkOrderToOther").withString("order_id",orderId).withInt("role_list",2).navigation()
                            }

                            accept_work_order.visible()
                            accept_work_order.text = "开始处理"
                            accept_work_order.click {
                                HandleOrderLambda(this).invoke(it)
                            }

                            add_work_order_log_btn.visible()
                            add_work_order_log_btn.text = "添加日志"
                            add_work_order_log_btn.click {
                                ARouter.getInstance().build("/workorder/AddWorkOrderLog").withString("order_id",orderId).navigation()
                            }
                        }
                        // In progress: the first button becomes complete, which opens the picker,
                        // and the second becomes transfer.
                        statusEnum?.key ?: 0 == EnumWorkOrderStatus.HANDLEING.key -> {
                            // Sets the chip here as well. generate sets it again from the same
                            // status after this method returns.
                            statusChanage(EnumWorkOrderStatus.HANDLEING)
                            turn_to_send.text = "完成"
                            turn_to_send.visible()
                            turn_to_send.click {
                                compelteOrder()
                            }

                            accept_work_order.visible()
                            accept_work_order.text = "转派"
                            accept_work_order.click {
                                ARouter.getInstance().build("/workorder/WorkOrderToOther").withString("order_id",orderId).withInt("role_list",2).navigation()
                            }

                            add_work_order_log_btn.visible()
                            add_work_order_log_btn.text = "添加日志"
                            add_work_order_log_btn.click {
                                ARouter.getInstance().build("/workorder/AddWorkOrderLog").withString("order_id",orderId).navigation()
                            }
                        }
                        // Completed orders reuse complete(), which also expands the bar.
                        statusEnum?.key ?: 0 == EnumWorkOrderStatus.COMPLETE.key -> {
                            complete()
                        }
                        // Closed orders get no actions. All three buttons are hidden and the bar
                        // is collapsed.
                        statusEnum?.key ?: 0 == EnumWorkOrderStatus.CLOSE.key -> {
                            turn_to_send.gone()
                            accept_work_order.gone()
                            add_work_order_log_btn.gone()
                            opear_lay.animateHeight(dp2px(0f))
                            // This return leaves orderOpear from inside the inline let, so
                            // openOpearLay() below is skipped and the bar stays collapsed.
                            return
                        }
                    }
                }
                // Reached for every type-0 status except CLOSE, including a status that matched no
                // branch.
                openOpearLay()
            }
            // Type 1 offers urge and undo for open orders, and an evaluation entry once finished.
            // Each branch sets the bar itself, and nothing runs after the let.
            1 -> {
                viewModel.orderDetail?.let { data->
                    val statusEnum: EnumWorkOrderStatus? = EnumWorkOrderStatus.values().firstOrNull {
                        it.key == data.workorderBaseInfoVO?.statusCode ?: 0
                    }
                    when {
                        // Any not-yet-finished status, from not dispatched through in progress,
                        // gets the same two actions.
                        statusEnum?.key ?: 0 == EnumWorkOrderStatus.NOSENDORDER.key || statusEnum?.key ?: 0 == EnumWorkOrderStatus.NOACCEPTORDER.key || statusEnum?.key ?: 0 == EnumWorkOrderStatus.NOHANDLE.key || statusEnum?.key ?: 0 == EnumWorkOrderStatus.HANDLEING.key -> {
                            accept_work_order.text = "催单"
                            accept_work_order.click {
                                viewModel.remminder()
                            }

                            // This branch sets text and handlers but not visibility, so these
                            // buttons show only if they are already visible.
                            add_work_order_log_btn.text = "撤销并关闭"
                            add_work_order_log_btn.click {
                                ARouter.getInstance().build("/workorder/UndoOrCloseOrder").withString("order_id",orderId).navigation()
                            }

                            // Expanded only inside the matched branches. An unmatched status or a
                            // null detail leaves the bar as it was.
                            openOpearLay()
                        }
                        // A finished order shows only the evaluate button while appraiseStatusCode
                        // is 0.
                        statusEnum?.key ?: 0 == EnumWorkOrderStatus.COMPLETE.key -> {
                            val evaData = data.workorderAppraiseVO
                            // A null appraise object gives null, which is not 0, so it falls to
                            // the else branch. There all buttons are hidden and the bar collapses.
                            when(evaData?.appraiseStatusCode) {
                                0 -> {
                                    turn_to_send.visible()
                                    turn_to_send.text = "评价"
                                    turn_to_send.click {
                                        ARouter.getInstance().build("/workorder/OrderEvaluation").withString("order_id",orderId).navigation()
                                    }
                                    accept_work_order.gone()
                                    add_work_order_log_btn.gone()
                                    openOpearLay()
                                }
                                else -> {
                                    accept_work_order.gone()
                                    add_work_order_log_btn.gone()
                                    turn_to_send.gone()
                                    openOpearLay(true)
                                }
                            }
                        }
                        // Same rule as COMPLETE: evaluate when appraiseStatusCode is 0, otherwise
                        // no actions and a collapsed bar.
                        statusEnum?.key ?: 0 == EnumWorkOrderStatus.CLOSE.key -> {
                            val evaData = data.workorderAppraiseVO
                            when(evaData?.appraiseStatusCode) {
                                0 -> {
                                    turn_to_send.visible()
                                    turn_to_send.text = "评价"
                                    turn_to_send.click {
                                        ARouter.getInstance().build("/workorder/OrderEvaluation").withString("order_id",orderId).navigation()
                                    }
                                    accept_work_order.gone()
                                    add_work_order_log_btn.gone()
                                    openOpearLay()
                                }
                                else -> {
                                    accept_work_order.gone()
                                    add_work_order_log_btn.gone()
                                    turn_to_send.gone()
                                    openOpearLay(true)
                                }
                            }
                        }
                    }
                }
            }
            // Type 2 is the dispatcher set: dispatch, re-dispatch, urge acceptance, transfer,
            // close, reopen, and logging. The bar is expanded after the let in every case.
            2 -> {
                viewModel.orderDetail?.let { data->
                    val statusEnum: EnumWorkOrderStatus? = EnumWorkOrderStatus.values().firstOrNull {
                        it.key == data.workorderBaseInfoVO?.statusCode ?: 0
                    }
                    when {
                        // Not yet dispatched: log, close (via the undo/close route) and dispatch
                        // (SendOrder with role_list 1). The result comes back through
                        // CHOICE_PERSON. btn_four is left as it was.
                        statusEnum?.key ?: 0 == EnumWorkOrderStatus.NOSENDORDER.key -> {
                            add_work_order_log_btn.visible()
                            add_work_order_log_btn.text = "添加日志"
                            add_work_order_log_btn.click {
                                ARouter.getInstance().build("/workorder/AddWorkOrderLog").withString("order_id",orderId).navigation()
                            }

                            turn_to_send.visible()
                            turn_to_send.text="关闭"
                            turn_to_send.click {
                                ARouter.getInstance().build("/workorder/UndoOrCloseOrder").withString("order_id",orderId).navigation()
                            }

                            accept_work_order.visible()
                            accept_work_order.text="派单"
                            accept_work_order.click {
                                ARouter.getInstance().build("/workorder/SendOrder").withString("order_id",orderId).withInt("role_list",1).navigation()
                            }
                        }
                        // Dispatched but not accepted: re-dispatch, urge acceptance, log, and a
                        // fourth close button. This is the only branch that shows btn_four.
                        statusEnum?.key ?: 0 == EnumWorkOrderStatus.NOACCEPTORDER.key -> {

                            turn_to_send.text = "重新派单"
                            turn_to_send.visible()
                            turn_to_send.click {
                                ARouter.getInstance().build("/workorder/SendOrder").withString("order_id",orderId).withInt("role_list",1).navigation()
                            }

                            accept_work_order.visible()
                            accept_work_order.text = "催接单"
                            accept_work_order.click {
                                viewModel.remminder()
                            }

                            add_work_order_log_btn.visible()
                            add_work_order_log_btn.text = "添加日志"
                            add_work_order_log_btn.click {
                                ARouter.getInstance().build("/workorder/AddWorkOrderLog").withString("order_id",orderId).navigation()
                            }
                            btn_four.visible()
                            btn_four.text = "关闭"
                            btn_four.click {
                                ARouter.getInstance().build("/workorder/UndoOrCloseOrder").withString("order_id",orderId).navigation()
                            }
                        }
                        // Accepted or in progress: close, transfer and log. The fourth button is
                        // hidden.
                        statusEnum?.key ?: 0 == EnumWorkOrderStatus.NOHANDLE.key || statusEnum?.key ?: 0 == EnumWorkOrderStatus.HANDLEING.key -> {
                            turn_to_send.text = "关闭"
                            turn_to_send.visible()
                            turn_to_send.click {
                                ARouter.getInstance().build("/workorder/UndoOrCloseOrder").withString("order_id",orderId).navigation()
                            }

                            accept_work_order.visible()
                            accept_work_order.text = "转派"
                            accept_work_order.click {
                                ARouter.getInstance().build("/workorder/WorkOrderToOther").withString("order_id",orderId).withInt("role_list",2).navigation()
                            }

                            add_work_order_log_btn.visible()
                            add_work_order_log_btn.text = "添加日志"
                            add_work_order_log_btn.click {
                                ARouter.getInstance().build("/workorder/AddWorkOrderLog").withString("order_id",orderId).navigation()
                            }

                            btn_four.gone()
                        }
                        // Completed: reopen, close and log, mirroring complete() but with a
                        // different close handler.
                        statusEnum?.key ?: 0 == EnumWorkOrderStatus.COMPLETE.key -> {
                            turn_to_send.text = "重新打开"
                            turn_to_send.visible()
                            turn_to_send.click {
                                ARouter.getInstance().build("/workorder/ONceAginOpenOrder").withString("order_id",orderId).navigation()
                            }

                            accept_work_order.visible()
                            accept_work_order.text = "关闭"
                            accept_work_order.click {
                                // Delegates to CloseOrderLambda with this activity and the clicked
                                // view.
                                CloseOrderLambda(this).invoke(it)
                            }

                            add_work_order_log_btn.visible()
                            add_work_order_log_btn.text = "添加日志"
                            add_work_order_log_btn.click {
                                ARouter.getInstance().build("/workorder/AddWorkOrderLog").withString("order_id",orderId).navigation()
                            }

                            btn_four.gone()
                        }
                        else -> {
                            // Reached for CLOSE and any unknown status: only the log button is
                            // left.
                            turn_to_send.gone()
                            accept_work_order.gone()
                            add_work_order_log_btn.visible()
                            add_work_order_log_btn.text = "添加日志"
                            add_work_order_log_btn.click {
                                ARouter.getInstance().build("/workorder/AddWorkOrderLog").withString("order_id",orderId).navigation()
                            }
                            btn_four.gone()
                        }
                    }
                }
                // Runs for every type-2 status, including when the detail is null.
                openOpearLay()
            }
        }
    }

    /*当前状态改变*/
    private fun statusChanage(stataus: EnumWorkOrderStatus?) {
        // A null status gives empty text and transparent colours. This happens when the code
        // matches no enum entry.
        status_txt.text = stataus?.value ?: ""
        status_txt.setTextColor(ContextCompat.getColor(this, stataus?.textColorResId ?: android.R.color.transparent))
        status_txt.setBackgroundColor(ContextCompat.getColor(this, stataus?.bgColorResId ?: android.R.color.transparent))
    }

    // Builds a 0.5dp full-width divider inset 15dp from the left. A new view is created per call
    // because a view can have only one parent.
    fun lineView() : View{
        return View(this).apply {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,dp2px(0.5f)).apply {
                this.leftMargin = dp2px(15f)
            }
            setBackgroundColor(ContextCompat.getColor(this@WorkOrderDetailActivity,R.color.editTextColorBg))
        }
    }

    // Runs on every detail result, and it rebuilds the screen from viewModel.orderDetail.
    private fun generate(type: Int) {
        // Clearing all three containers first keeps reloads (after logs, evaluations and reopen
        // events) from stacking duplicate rows.
        basic_info_lay.removeAllViews()
        logs_lay.removeAllViews()
        order_lay.removeAllViews()
        // Buttons are set up before the detail is read, so the button branches do their own null
        // check on orderDetail.
        orderOpear(type)
        viewModel.orderDetail?.let { detailVo ->
            val statusEnum: EnumWorkOrderStatus? = EnumWorkOrderStatus.values().firstOrNull {
                // Unlike orderOpear there is no elvis to 0 here, so a null statusCode matches no
                // entry and the chip is blanked.
                it.key == detailVo.workorderBaseInfoVO?.statusCode
            }
            // Overwrites the chip set by the in-progress branch of orderOpear with the same
            // status.
            statusChanage(statusEnum)
            // Joins name and house with a dash, using an empty string for a missing part. Example:
            // name "Repair" and house null gives "Repair-".
            order_type_address.text = "${detailVo.workorderBaseInfoVO?.name ?: ""}-${detailVo.workorderBaseInfoVO?.house ?: ""}"
            //时间
            top_time_tip.text = "${detailVo.workorderLogVO?.operateDate} ${detailVo.workorderLogVO?.operateTime}"
            //日志
            top_log_txt.text = detailVo.workorderLogVO?.logContent ?: "-"
            //工单编号
            basicView("工单编号", detailVo.workorderBaseInfoVO?.code ?: "-")
            //工单名称
            basicView("工单名称", detailVo.workorderBaseInfoVO?.name ?: "-")
            //工单来源
            basicView("工单来源", detailVo.workorderBaseInfoVO?.source ?: "-")
            //工单状态
            basicView("工单状态", detailVo.workorderBaseInfoVO?.status ?: "-")
            //发起人姓名
            basicView("发起人姓名", detailVo.workorderBaseInfoVO?.sponsorName ?: "-")
            //发起人手机号
            basicView("发起人手机号", detailVo.workorderBaseInfoVO?.sponsorPhone ?: "-")
            //发起人分类
            basicView("发起人分类", detailVo.workorderBaseInfoVO?.sponsorType ?: "-")
            //接单人
            basicView("接单人", detailVo.workorderBaseInfoVO?.acceptor ?: "-")
            //联系电话
            basicView("联系电话", detailVo.workorderBaseInfoVO?.acceptorPhone ?: "-")
            //当前处理人
            basicView("当前处理人", detailVo.workorderBaseInfoVO?.handler ?: "-")
            //联系电话
            basicView("联系电话", detailVo.workorderBaseInfoVO?.handlerPhone ?: "-")
            //发起时间
            basicView("发起时间", detailVo.workorderBaseInfoVO?.sponsorTime ?: "-")
            //接单时间
            basicView("接单时间", detailVo.workorderBaseInfoVO?.acceptTime ?: "-")
            //开始处理时间
            basicView("开始处理时间", detailVo.workorderBaseInfoVO?.handStartTime ?: "-")
            //完成处理时间
            basicView("完成处理时间", detailVo.workorderBaseInfoVO?.handEndTime ?: "-")
            //关闭工单时间
            basicView("关闭工单时间", detailVo.workorderBaseInfoVO?.closeTime ?: "-")
            //工单日志
            layoutInflater.inflate(
                R.layout.wo_work_order_log_child, logs_lay, false
            ).apply {
                // The operator field of the latest log is passed to the circular header loader. A
                // missing operator passes "-".
                findViewById<ImageView>(R.id.log_upload_person).apply {
                    loadImageCircleHeader(detailVo.workorderLogVO?.operator ?: "-")
                }
                findViewById<TextView>(R.id.log_title).apply {
                    text = detailVo.workorderLogVO?.title ?: "-"
                }
                findViewById<TextView>(R.id.log_body_txt).apply {
                    text = detailVo.workorderLogVO?.logContent ?: "-"
                }
                findViewById<TextView>(R.id.log_sorce).apply {
                    text = detailVo.workorderLogVO?.source ?: "-"
                }
                findViewById<TextView>(R.id.log_time_txt).apply {
                    text = "${detailVo.workorderLogVO?.operateDate} ${detailVo.workorderLogVO?.operateTime}"
                }
            }.also { logs_lay.addView(it) }

            //表单
            detailVo.workorderSettingFormDetailVOList?.forEach { form->
                when (form?.formType) {
                    // Most field types render as the same read-only row: bold title on the left,
                    // value in the edit text, 52dp high with 15dp side padding. Each row is
                    // preceded by a divider.
                    1 ->{
                        UKLRView(this).apply {
                            leftTxtStr=form.title
                            rightGravity=4
                            leftTextSize= sp2px(16f)
                            leftBold=true
                            editText?.setText(form.value ?: "")
                            setPadding(dp2px(15f),0,dp2px(15f),0)
                            layoutParams=LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,dp2px(52f))
                        }.also {
                            // Divider first, then the row, so each field sits under its own line.
                            order_lay.addView(lineView())
                            order_lay.addView(it)
                        }
                    }
                    //多行文本
                    2 ->{
                        // Multi-line text uses its own layout, with the title and the raw value.
                        // It also gets a divider.
                        layoutInflater.inflate(
                            R.layout.wo_mulitple_dispaly, order_lay, false
                        ).apply {
                            findViewById<TextView>(R.id.input_title).apply {
                                text = form.title
                            }
                            findViewById<TextView>(R.id.inpit_edit).apply {
                                text = form.value
                            }
                        }.also {
                            order_lay.addView(lineView())
                            order_lay.addView(it)
                        }
                    }
                    3 ->{

                        // Types 3 and 10 append form.unit directly after the value. Example: value
                        // "12" and unit "kg" shows "12kg", and a null value shows just the unit.
                        UKLRView(this).apply {
                            leftTxtStr=form.title.toString()
                            rightGravity=4
                            leftTextSize= sp2px(16f)
                            leftBold=true
                            editText?.setText("${form.value ?: ""}${form.unit}")
                            setPadding(dp2px(15f),0,dp2px(15f),0)
                            layoutParams=LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,dp2px(52f))
                        }.also {
                            order_lay.addView(lineView())
                            order_lay.addView(it)
                        }
                    }
                    4 ->{
                        UKLRView(this).apply {
                            leftTxtStr=form.title
                            rightGravity=4
                            leftTextSize= sp2px(16f)
                            leftBold=true
                            editText?.setText(form.value ?: "")
                            setPadding(dp2px(15f),0,dp2px(15f),0)
                            layoutParams=LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,dp2px(52f))
                        }.also {
                            order_lay.addView(lineView())
                            order_lay.addView(it)
                        }
                    }
                    5 ->{
                        UKLRView(this).apply {
                            leftTxtStr=form.title
                            rightGravity=4
                            leftTextSize= sp2px(16f)
                            leftBold=true
                            editText?.setText(form.value ?: "")
                            setPadding(dp2px(15f),0,dp2px(15f),0)
                            layoutParams=LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,dp2px(52f))
                        }.also {
                            order_lay.addView(lineView())
                            order_lay.addView(it)
                        }
                    }
                    6 ->{
                        UKLRView(this).apply {
                            leftTxtStr=form.title
                            rightGravity=4
                            leftTextSize= sp2px(16f)
                            leftBold=true
                            editText?.setText(form.value ?: "")
                            setPadding(dp2px(15f),0,dp2px(15f),0)
                            layoutParams=LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,dp2px(52f))
                        }.also {
                            order_lay.addView(lineView())
                            // Only type 6 rows carry the form id as a view tag, so code that walks
                            // order_lay can map this row back to its field.
                            it.tag = form.id
                            order_lay.addView(it)
                        }
                    }
                    //区间
                    7 ->{
                        UKLRView(this).apply {
                            // Range fields show both bounds' titles joined by "~". Example:
                            // "Start" and "End" gives "Start~End".
                            leftTxtStr="${form.title}~${form.titleTwo}"
                            rightGravity=4
                            leftTextSize= sp2px(16f)
                            leftBold=true
                            editText?.setText(form.value ?: "")
                            setPadding(dp2px(15f),0,dp2px(15f),0)
                            layoutParams=LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,dp2px(52f))
                        }.also {
                            order_lay.addView(lineView())
                            order_lay.addView(it)
                        }
                    }
                    8 ->{
                        UKLRView(this).apply {
                            leftTxtStr= form.title
                            rightGravity=4
                            leftTextSize= sp2px(16f)
                            leftBold=true
                            setPadding(dp2px(15f),0,dp2px(15f),0)
                            layoutParams=LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,dp2px(52f))
                            editText?.setText(form.value ?: "")
                        }.also {
                            order_lay.addView(lineView())
                            order_lay.addView(it)
                        }
                    }
                    //图片
                    9 ->{
                        // Image fields add no divider and no title row, only the picture grid.
                        val picItem = PicSelectUploadView(this)
                        // Empty or null values skip parsing, and the grid is still added, without
                        // pictures.
                        if (!form.value.isNullOrEmpty()) {
                            // The value is read as a JSON array of ImageInfo. Each entry's fileUrl
                            // is prefixed with the fixed base address to form the URL passed to
                            // the grid.
                            val images = Gson().fromJson(form.value ?: "",
                                Array<ImageInfo>::class.java).toList()
                            val urls = images.map { "https://img.example/" + it.fileUrl}.toMutableList()
                            picItem.addDefaultImages(urls)
                        }
                        // Puts the grid in display-only mode, so the detail screen cannot add or
                        // remove pictures.
                        picItem.stopEditMode()
                        order_lay.addView(picItem)
                    }
                    10 ->{
                        UKLRView(this).apply {
                            leftTxtStr=form.title.toString()
                            rightGravity=4
                            leftTextSize= sp2px(16f)
                            leftBold=true
                            editText?.setText("${form.value ?: ""}${form.unit}")
                            setPadding(dp2px(15f),0,dp2px(15f),0)
                            layoutParams=LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,dp2px(52f))
                        }.also {
                            order_lay.addView(lineView())
                            order_lay.addView(it)
                        }
                    }
                    // Hint items show a title and a text block without a divider. Form types not
                    // listed in this when, such as 11 or a null type, add nothing.
                    12 ->{
                        layoutInflater.inflate(
                            R.layout.wo_hint_item_lay, order_lay, false
                        ).apply{
                            findViewById<TextView>(R.id.tip_txt).apply {
                                text = form.title
                            }
                            findViewById<TextView>(R.id.hit_txt).apply {
                                text = form.value
                            }
                        }.also {
                            order_lay.addView(it)
                        }
                    }
                    // Uses "--" for a missing title. The value handling below keeps only the
                    // second comma-separated part.
                    13 ->{
                        UKLRView(this).apply {
                            leftTxtStr=form.title ?: "--"
                            rightGravity=4
                            leftTextSize= sp2px(16f)
                            leftBold=true
                            //取逗号分隔后的第二段展示
                            if (form.value != null) {
                                // Only the second comma-separated part is shown. For "x,y,z" the
                                // field shows "y"; a value without a comma is shown whole. A
                                // null value is handled by the next check and shows "--".
                                editText?.setText(form.value?.split(",")?.getOrNull(1) ?: form.value)
                            }
                            if (form.value == null) {
                                editText?.setText("--")
                            }
                            setPadding(dp2px(15f),0,dp2px(15f),0)
                            layoutParams=LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,dp2px(52f))
                        }.also {
                            order_lay.addView(lineView())
                            order_lay.addView(it)
                        }
                    }
                }
            }
        }
    }


}
