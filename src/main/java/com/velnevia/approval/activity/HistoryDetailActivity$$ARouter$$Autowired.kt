/*
 * Copies the "com.velnevia.approval.id" extra into HistoryDetailActivity.approvalId when ARouter
 * injects the activity. ApprovalHistoryActivity sends this key on a row click.
 */
package com.velnevia.approval.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Fills HistoryDetailActivity's @Autowired field from its intent extras.
 */
class `HistoryDetailActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null
  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as HistoryDetailActivity
    // An absent extra sets approvalId to null.
    substitute.approvalId = substitute.intent.getStringExtra("com.velnevia.approval.id")
  }
}
