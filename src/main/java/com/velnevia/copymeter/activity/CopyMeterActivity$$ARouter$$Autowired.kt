/*
 * Fills the autowired fields of CopyMeterActivity from its launch intent when ARouter injects it,
 * so the target must be that activity.
 */
package com.velnevia.copymeter.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CopyMeterActivity$$ARouter$$Autowired` : ISyringe{
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as CopyMeterActivity
        // The current value is the fallback when the extra is absent, so type must not be null
        // here.
        substitute.type = substitute.intent.getIntExtra(
            "copymeter_type",
            substitute.type!!
        )
    }
}
