/*
 * Fills AgreementActivity's type field from the launching intent's "type" int extra when ARouter
 * injects it. If the extra is absent, the field keeps its current value.
 */
package com.velnevia.auth.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `AgreementActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as AgreementActivity

        substitute.type = substitute.intent.getIntExtra("type", substitute.type)
    }
}
