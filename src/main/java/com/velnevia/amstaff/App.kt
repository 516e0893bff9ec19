package com.velnevia.amstaff

import android.app.Application
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.Utils
import com.velnevia.auth.HeaderInterceptor
import com.velnevia.auth.activity.AgreementActivity
import com.velnevia.auth.activity.LoginActivity
import com.velnevia.frame.net.RetrofitNet
import com.velnevia.mylib.utils.FileUploader

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
        initRouter()
        HeaderInterceptor().let {
            RetrofitNet.addInterceptor(it)
            FileUploader.init(it)
        }
    }

    private fun initRouter() {
        // What the arouter-register build plugin does on a device build: hand ARouter its own route
        // tables, which it would otherwise look for in the APK's dex files.
        LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java).apply {
            isAccessible = true
            invoke(null, "com.alibaba.android.arouter.routes.ARouter\$\$Root\$\$arouterapi")
            invoke(null, "com.alibaba.android.arouter.routes.ARouter\$\$Providers\$\$arouterapi")
        }
        ARouter.init(this)
        ROUTES.groupBy { it.first.split("/")[1] }.forEach { (group, routes) ->
            ARouter.getInstance().addRouteGroup(IRouteGroup { atlas ->
                routes.forEach { (path, cls) ->
                    atlas[path] = RouteMeta.build(RouteType.ACTIVITY, cls, path, group, -1, Int.MIN_VALUE)
                }
            })
        }
    }

    companion object {
        /** Every path the app navigates to, and the screen that serves it. */
        val ROUTES: List<Pair<String, Class<*>>> = listOf(
            "/auth/login" to LoginActivity::class.java,
            "/auth/agreement" to AgreementActivity::class.java,
        )
    }
}
