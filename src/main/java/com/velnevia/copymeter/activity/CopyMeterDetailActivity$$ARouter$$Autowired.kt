/*
 * Copies route extras into a CopyMeterDetailActivity: inject casts the target to that activity and
 * fills its id and type from the "copymeter_id" and "copymeter_type" string extras.
 */
package com.velnevia.copymeter.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CopyMeterDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as CopyMeterDetailActivity
        substitute.id = substitute.intent.getStringExtra("copymeter_id")
        // A missing extra yields null here, replacing the Daily default the type field declares.
        substitute.type = substitute.intent.getStringExtra("copymeter_type")
    }
}
