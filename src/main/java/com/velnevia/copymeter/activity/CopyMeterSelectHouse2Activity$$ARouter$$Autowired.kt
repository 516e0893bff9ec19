/*
 * Copies the launch intent's extras into a CopyMeterSelectHouse2Activity when ARouter injects it.
 * The two int extras fall back to the field's current value when absent. The id and name strings
 * become null when their extras are missing.
 */
package com.velnevia.copymeter.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CopyMeterSelectHouse2Activity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as CopyMeterSelectHouse2Activity
        substitute.projectType = substitute.intent.getIntExtra(
            "copymeter_type",
            substitute.projectType!!
        )
        substitute.rentType = substitute.intent.getIntExtra(
            "copymeter_rent_type",
            substitute.rentType
        )
        substitute.buildingOrHosueId = substitute.intent.getStringExtra("copymeter_id")
        substitute.nameTitle = substitute.intent.getStringExtra("copymeter_name")
    }
}
