/*
 * Fills a SelectCompanyActivity's phone and passWord fields from its launching Intent extras when
 * ARouter's inject is called on it. The cast in inject means any other target type throws
 * ClassCastException.
 */
package com.velnevia.auth.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * ARouter 参数注入：类名需为 目标类名$$ARouter$$Autowired，从 Intent 中读取手机号和密码
 */
class `SelectCompanyActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute =
            target as SelectCompanyActivity
        // An absent extra leaves the field null, which the activity later turns into an empty
        // string.
        substitute.phone = substitute.intent.getStringExtra("com.velnevia.auth.username")
        substitute.passWord = substitute.intent.getStringExtra("com.velnevia.auth.password")

    }
}
