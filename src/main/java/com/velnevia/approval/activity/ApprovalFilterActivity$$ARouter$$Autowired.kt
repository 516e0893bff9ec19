package com.velnevia.approval.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.velnevia.approval.bean.ApprovalListParam

class `ApprovalFilterActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java);
    val substitute: ApprovalFilterActivity = target as ApprovalFilterActivity
    // The incoming filter is read from the extra the result is returned under. It stays null when
    // the extra is absent, and initData then falls back to defaults.
    substitute.filterData = substitute.intent.getSerializableExtra("com.velnevia.approval.FilterData") as ApprovalListParam?

  }
}
