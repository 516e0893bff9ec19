/*
 * Copies the position and approval type extras from the launching intent into an
 * OrderDetailActivity. For each, the field's current value is passed as the default, so an absent
 * extra leaves the field as it was.
 */
package com.velnevia.approval.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * OrderDetailActivity自动注入参数
 */
class `OrderDetailActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null
  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as OrderDetailActivity
    // Both fields start at 0, so with no extra the value stays 0.
    substitute.position = substitute.intent.getIntExtra("com.velnevia.approval.position", substitute.position!!)
    substitute.approvalType = substitute.intent.getIntExtra("com.velnevia.approval.type", substitute.approvalType!!)
  }
}
