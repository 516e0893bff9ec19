/*
 * Copies the contract id and approval type extras from the target activity's intent into its
 * fields when ARouter calls inject with that activity.
 */
package com.velnevia.approval.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `LeaseContractDetailActivity$$ARouter$$Autowired` : ISyringe{
  private var serializationService : SerializationService? = null
  
  override fun inject(target :Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as LeaseContractDetailActivity
    substitute.contractId = substitute.intent.getStringExtra("com.velnevia.approval.id")
    // A missing int extra leaves approvalType as it was, or 0 if it was null.
    substitute.approvalType = substitute.intent.getIntExtra("com.velnevia.approval.type",  substitute.approvalType ?: 0)
    
  }
}
