/*
 * When ARouter injects into a StatisticsIncomeActivity, this copies the int extra
 * "com.velnevia.statisticsListType" from its intent into statisticsType. Any other target fails
 * the cast.
 */
package com.velnevia.statistics.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this class by name: activity class name + "$$ARouter$$Autowired"
public class `StatisticsIncomeActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as StatisticsIncomeActivity
        // The field's current value is the default, so a missing extra leaves statisticsType at 0.
        substitute.statisticsType = substitute.intent.getIntExtra("com.velnevia.statisticsListType", substitute.statisticsType)
    }
}
