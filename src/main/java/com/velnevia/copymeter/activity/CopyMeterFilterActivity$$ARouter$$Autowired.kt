/*
 * Copies the filter object and the window's top offset from the launching intent into an already
 * created CopyMeterFilterActivity, which calls ARouter's inject at the start of initData.
 */
package com.velnevia.copymeter.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Fills CopyMeterFilterActivity's fields from its intent extras; ARouter finds it by this name.
 */
class `CopyMeterFilterActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService :SerializationService ?=null

    override fun inject(target: Any?) {
        serializationService =ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as CopyMeterFilterActivity
        substitute.filterData=substitute.intent.getParcelableExtra("copymeter_filter_data")
        // Passing the field's current value as the default keeps the computed offset when the
        // caller sends no height.
        substitute.locationHeight=substitute.intent.getIntExtra("copymeter_rent_height", substitute.locationHeight)
    }

}
