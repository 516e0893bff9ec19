/*
 * Sets up process-wide services when the application starts: the blankj Utils holder, ARouter with
 * a route for each screen, and a shared request header interceptor. onCreate runs these steps in a
 * fixed order. initRouter first hands ARouter its root and provider tables by reflection, then
 * initialises ARouter, then builds route groups from ROUTES. ROUTES is the single table that pairs
 * each path string with its Activity class. Any build(path) elsewhere finds its screen only if
 * that exact path is listed here, such as "/main/Home" from the login screen or
 * "/approval/HistoryDetail" from the history list.
 */
package com.velnevia.amstaff

import android.app.Application
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.Utils
import com.velnevia.amstaff.activity.HomeActivity
import com.velnevia.approval.activity.ApprovalDetailActivity
import com.velnevia.approval.activity.ApprovalFilterActivity
import com.velnevia.approval.activity.ApprovalHistoryActivity
import com.velnevia.approval.activity.ApprovalMainActivity
import com.velnevia.approval.activity.ApprovalSearchActivity
import com.velnevia.approval.activity.ContractBusinessDetailActivity
import com.velnevia.approval.activity.ContractHouseDetailActivity
import com.velnevia.approval.activity.FacilityDetailActivity
import com.velnevia.approval.activity.HistoryDetailActivity
import com.velnevia.approval.activity.InmateListActivity
import com.velnevia.approval.activity.LeaseContractDetailActivity
import com.velnevia.approval.activity.LivePersonActivity
import com.velnevia.approval.activity.OrderDetailActivity
import com.velnevia.approval.activity.PlanBillActivity
import com.velnevia.approval.activity.RoomConfigActivity
import com.velnevia.auth.HeaderInterceptor
import com.velnevia.auth.activity.AgreementActivity
import com.velnevia.auth.activity.LoginActivity
import com.velnevia.mine.activity.MineInfoActivity
import com.velnevia.mine.activity.AccountSafeActivity
import com.velnevia.mine.activity.MsgNotifyActivity
import com.velnevia.mine.activity.WebActivity
import com.velnevia.mine.activity.AboutUsActivity
import com.velnevia.mine.activity.ModifyPhoneActivity
import com.velnevia.mine.activity.ModifyPwdActivity
import com.velnevia.mine.activity.PwdLockActivity
import com.velnevia.mine.activity.GesturePwdActivity
import com.velnevia.frame.net.RetrofitNet
import com.velnevia.mylib.utils.FileUploader
import com.velnevia.copymeter.activity.CopyMeterActivity
import com.velnevia.copymeter.activity.CopyMeterDetailActivity
import com.velnevia.copymeter.activity.CopyMeterFilterActivity
import com.velnevia.copymeter.activity.CopyMeterMainActivity
import com.velnevia.copymeter.activity.CopyMeterRecordActivity
import com.velnevia.copymeter.activity.CopyMeterSelectHouse2Activity
import com.velnevia.copymeter.activity.CopyMeterSelectHouseActivity
import com.velnevia.statistics.activity.ArearrsDetailActivity
import com.velnevia.statistics.activity.ArrearsStatisticsActivity
import com.velnevia.statistics.activity.HouseWithdrawalWarnActivity
import com.velnevia.statistics.activity.IncomeRentDetailActivity
import com.velnevia.statistics.activity.StatisticsIncomeActivity
import com.velnevia.workorder.activity.AddWorkOrderLogActivity
import com.velnevia.workorder.activity.ChoiceRoleActivity
import com.velnevia.workorder.activity.EditWorkOrderActivity
import com.velnevia.workorder.activity.IHandleOrderActivity
import com.velnevia.workorder.activity.IManagerWorkOrderActivity
import com.velnevia.workorder.activity.ISponsorOrderActivity
import com.velnevia.workorder.activity.LogHistoryActivity
import com.velnevia.workorder.activity.MineOrderWorkHomeActivity
import com.velnevia.workorder.activity.ONceAginOpenOrderActivity
import com.velnevia.workorder.activity.OrderEvaluationActivity
import com.velnevia.workorder.activity.SendOrderActivity
import com.velnevia.workorder.activity.UndoOrCloseOrderActivity
import com.velnevia.workorder.activity.WorkOrderDetailActivity
import com.velnevia.workorder.activity.WorkOrderSearchActivity
import com.velnevia.workorder.activity.WorkOrderToOtherActivity

/**
 * Android calls Application.onCreate once per process, before any Activity is created, so every
 * screen can rely on the setup below.
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        // Utils.init must come first because ApDataBase.get reads Utils.getApp() and rebuilds the
        // database whenever that value changes.
        Utils.init(this)
        // No screen can be opened by path until initRouter returns, so routing is ready before any
        // screen starts.
        initRouter()
        // A single HeaderInterceptor instance is added to RetrofitNet and also handed to
        // FileUploader, together with RetrofitNet's baseUrlInterceptor. This way uploads and
        // ordinary requests pass through the same interceptor objects.
        HeaderInterceptor().let {
            RetrofitNet.addInterceptor(it)
            FileUploader.init(it, RetrofitNet.baseUrlInterceptor)
        }
    }

    /**
     * The order matters: both register calls, then ARouter.init, then addRouteGroup. addRouteGroup
     * goes through ARouter.getInstance(), which needs init to have run.
     */
    private fun initRouter() {
        // What the arouter-register build plugin does on a device build: hand ARouter its own route
        // tables, which it would otherwise look for in the APK's dex files.
        LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java).apply {
            // register is a private static method, so it is made accessible here and invoked with
            // a null receiver.
            isAccessible = true
            // Registers the root table by its fully qualified class name. The dollar signs are
            // escaped so Kotlin does not read them as string templates.
            invoke(null, "com.alibaba.android.arouter.routes.ARouter\$\$Root\$\$arouterapi")
            // Registers the providers table the same way as the root table.
            invoke(null, "com.alibaba.android.arouter.routes.ARouter\$\$Providers\$\$arouterapi")
        }
        // init runs after both register calls so that it starts from the tables handed over above.
        ARouter.init(this)
        // Groups ROUTES by the first path segment. "/approval/Main".split("/") gives ["",
        // "approval", "Main"], so index 1 is "approval". A path without a leading slash, such as
        // "main", splits to one element, index 1 is out of range, and onCreate throws. Each group
        // becomes one IRouteGroup whose lambda puts one ACTIVITY RouteMeta per path into atlas,
        // keyed by the full path. If a path is listed twice, the later class replaces the earlier
        // one.
        ROUTES.groupBy { it.first.split("/")[1] }.forEach { (group, routes) ->
            ARouter.getInstance().addRouteGroup(IRouteGroup { atlas ->
                routes.forEach { (path, cls) ->
                    atlas[path] = RouteMeta.build(RouteType.ACTIVITY, cls, path, group, -1, Int.MIN_VALUE)
                }
            })
        }
    }

    /**
     * ROUTES is held in the companion, so it is built once when the class loads. Paths are map
     * keys compared exactly, with case, so "/approval/planBill" resolves only with that lower-case
     * p.
     */
    companion object {
        /** Every path the app navigates to, and the screen that serves it. */
        val ROUTES: List<Pair<String, Class<*>>> = listOf(
            "/approval/Main" to ApprovalMainActivity::class.java,
            "/approval/ApprovalDetail" to ApprovalDetailActivity::class.java,
            "/approval/Search" to ApprovalSearchActivity::class.java,
            "/approval/Filter" to ApprovalFilterActivity::class.java,
            "/approval/History" to ApprovalHistoryActivity::class.java,
            "/approval/HistoryDetail" to HistoryDetailActivity::class.java,
            "/approval/ContractHouseDetail" to ContractHouseDetailActivity::class.java,
            "/approval/ContractBusinessDetail" to ContractBusinessDetailActivity::class.java,
            "/approval/LeaseContractDetail" to LeaseContractDetailActivity::class.java,
            "/approval/planBill" to PlanBillActivity::class.java,
            "/approval/RoomConfig" to RoomConfigActivity::class.java,
            "/approval/facilityDetail" to FacilityDetailActivity::class.java,
            "/approval/inmateList" to InmateListActivity::class.java,
            "/approval/livePerson" to LivePersonActivity::class.java,
            "/approval/OrderDetail" to OrderDetailActivity::class.java,
            "/main/Home" to HomeActivity::class.java,
            "/workorder/MineOrderWorkHome" to MineOrderWorkHomeActivity::class.java,
            "/workorder/IHandleOrder" to IHandleOrderActivity::class.java,
            "/workorder/ISponsorOrder" to ISponsorOrderActivity::class.java,
            "/workorder/IManagerWorkOrder" to IManagerWorkOrderActivity::class.java,
            "/workorder/EditWorkOrder" to EditWorkOrderActivity::class.java,
            "/workorder/WorkOrderSearch" to WorkOrderSearchActivity::class.java,
            "/workorder/WorkOrderDetail" to WorkOrderDetailActivity::class.java,
            "/workorder/LogHistory" to LogHistoryActivity::class.java,
            "/workorder/AddWorkOrderLog" to AddWorkOrderLogActivity::class.java,
            "/workorder/ONceAginOpenOrder" to ONceAginOpenOrderActivity::class.java,
            "/workorder/UndoOrCloseOrder" to UndoOrCloseOrderActivity::class.java,
            "/workorder/OrderEvaluation" to OrderEvaluationActivity::class.java,
            "/workorder/WorkOrderToOther" to WorkOrderToOtherActivity::class.java,
            "/workorder/SendOrder" to SendOrderActivity::class.java,
            "/workorder/ChoiceRole" to ChoiceRoleActivity::class.java,
            "/statistics/HouseWithdrawalWarn" to HouseWithdrawalWarnActivity::class.java,
            "/statistics/ArrearsStatistics" to ArrearsStatisticsActivity::class.java,
            "/statistics/StatisticsIncome" to StatisticsIncomeActivity::class.java,
            "/statistics/IncomeRentDetail" to IncomeRentDetailActivity::class.java,
            "/statistics/ArearrsDetail" to ArearrsDetailActivity::class.java,
            "/auth/login" to LoginActivity::class.java,
            "/auth/agreement" to AgreementActivity::class.java,
            "/mine/MineInfo" to MineInfoActivity::class.java,
            "/mine/AccountSafe" to AccountSafeActivity::class.java,
            "/mine/MsgNotify" to MsgNotifyActivity::class.java,
            "/mine/web" to WebActivity::class.java,
            "/mine/AboutUs" to AboutUsActivity::class.java,
            "/mine/ModifyPhone" to ModifyPhoneActivity::class.java,
            "/mine/ModifyPwd" to ModifyPwdActivity::class.java,
            "/mine/PwdLock" to PwdLockActivity::class.java,
            "/mine/GesturePwd" to GesturePwdActivity::class.java,
            "/copymeter/Main" to CopyMeterMainActivity::class.java,
            "/copymeter/Copymeter" to CopyMeterActivity::class.java,
            "/copymeter/CopymeterSelectHouse" to CopyMeterSelectHouseActivity::class.java,
            "/copymeter/CopymeterSelectHouse2" to CopyMeterSelectHouse2Activity::class.java,
            "/copymeter/Record" to CopyMeterRecordActivity::class.java,
            "/copymeter/RecordFilter" to CopyMeterFilterActivity::class.java,
            "/copymeter/RecordDetail" to CopyMeterDetailActivity::class.java,
        )
    }
}
