/*
 * Copies the type and position int extras from the target activity's intent into its fields when
 * ARouter calls inject with that activity.
 */
package com.velnevia.approval.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `LivePersonActivity$$ARouter$$Autowired` : ISyringe{
  private var serializationService : SerializationService? = null
  
  override fun inject(target :Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as LivePersonActivity
    // A missing extra leaves the field as it was, or 0 if it was null.
    substitute.type = substitute.intent.getIntExtra("com.velnevia.approval.type",  substitute.type ?: 0)
    substitute.position = substitute.intent.getIntExtra("com.velnevia.approval.position",  substitute.position ?: 0)
    
  }
}
