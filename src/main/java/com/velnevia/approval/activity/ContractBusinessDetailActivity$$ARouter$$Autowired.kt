/*
 * Casts the target to ContractBusinessDetailActivity and copies the "com.velnevia.approval.id"
 * string extra into contractId and the "com.velnevia.approval.type" int extra into approvalType.
 */
package com.velnevia.approval.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Fills the activity's fields from its intent extras when ARouter injects it. */
class `ContractBusinessDetailActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null
  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as ContractBusinessDetailActivity
    substitute.contractId = substitute.intent.getStringExtra("com.velnevia.approval.id")
    // A missing extra keeps the field's current value, which is 0 unless it was changed, and the
    // !! throws if the field is null.
    substitute.approvalType = substitute.intent.getIntExtra("com.velnevia.approval.type", substitute.approvalType!!)
  }
}
