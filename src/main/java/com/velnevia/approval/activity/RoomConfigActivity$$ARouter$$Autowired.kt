/*
 * Reads the room name extra from the launching intent into a RoomConfigActivity.
 */
package com.velnevia.approval.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * RoomConfigActivity自动注入参数
 */
class `RoomConfigActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null
  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as RoomConfigActivity
    // No default is kept, so roomName becomes null whenever the extra is absent.
    substitute.roomName = substitute.intent.getStringExtra("com.velnevia.approval.roomname")
  }
}
