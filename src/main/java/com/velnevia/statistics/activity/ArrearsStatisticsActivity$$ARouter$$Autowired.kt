/*
 * Reads the Int extra "com.velnevia.statisticsListType" into
 * ArrearsStatisticsActivity.statisticsType when ARouter injects that activity.
 */
package com.velnevia.statistics.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ArrearsStatisticsActivity$$ARouter$$Autowired` : ISyringe{
  private var serializationService:SerializationService? = null
  
  override fun inject( target:Any) {
    serializationService=ARouter.getInstance().navigation(SerializationService::class.java);
    // The field's current value is passed as the default, so a missing extra leaves it at 0.
    with(target as ArrearsStatisticsActivity){
      //statisticsListType
      statisticsType =intent.getIntExtra("com.velnevia.statisticsListType", statisticsType)
    }
  }
}
