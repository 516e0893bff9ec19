package com.velnevia.approval.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.velnevia.approval.bean.FacilityData

/**
 * Fills FacilityDetailActivity's @Autowired field from its intent extras.
 */
class `FacilityDetailActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null
  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as FacilityDetailActivity
    // The facility is sent with withSerializable, so it stays null when the extra is absent.
    substitute.faciliDetail = substitute.intent.getSerializableExtra("com.velnevia.approval.facilityDetail") as FacilityData?
  }
}
