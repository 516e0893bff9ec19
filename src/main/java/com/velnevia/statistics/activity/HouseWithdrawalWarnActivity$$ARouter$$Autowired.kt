/*
 * Injects the route extra into a HouseWithdrawalWarnActivity by casting the target and writing its
 * statisticsType field.
 */
package com.velnevia.statistics.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by its class name
class `HouseWithdrawalWarnActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as HouseWithdrawalWarnActivity
        // The field's current value is the default, so a missing extra leaves statisticsType at
        // its initializer, 0.
        substitute.statisticsType = substitute.intent.getIntExtra(
                "com.velnevia.statisticsListType",
                substitute.statisticsType
                )
    }
}
