/*
 * Copies the approval extras from the launching intent into the fields of an
 * ApprovalDetailActivity passed in as an Any, using fixed extra keys. The string fields become
 * null when their extra is absent. The type and flag fields fall back to their current values.
 */
package com.velnevia.approval.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ApprovalDetailActivity$$ARouter$$Autowired` : ISyringe {
   private var serializationService:SerializationService? = null
override fun inject(target: Any) {
serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
val substitute:ApprovalDetailActivity = target as ApprovalDetailActivity
substitute.approvalId = substitute.intent.getStringExtra("com.velnevia.approval.id")
// The field's current value is the default, so it must be non-null before inject runs, or the !!
// throws.
substitute.approvalType = substitute.intent.getIntExtra("com.velnevia.approval.type", substitute.approvalType!!)
substitute.waitingMe = substitute.intent.getBooleanExtra("com.velnevia.approval.watingme", substitute.waitingMe!!)
substitute.isHousing = substitute.intent.getBooleanExtra("com.velnevia.approval.isHousing", substitute.isHousing!!)
substitute.contractId = substitute.intent.getStringExtra("com.velnevia.approval.contractId")
}
}
