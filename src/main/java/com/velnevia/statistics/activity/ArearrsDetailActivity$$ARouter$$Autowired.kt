/*
 * Copies the Serializable extra under "intent_arrears_list" into
 * ArearrsDetailActivity.statisticsBean when ARouter injects that activity.
 */
package com.velnevia.statistics.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.velnevia.statistics.bean.ArrearsStatisticsInfo

class `ArearrsDetailActivity$$ARouter$$Autowired` : ISyringe{
  private var serializationService:SerializationService? = null
  
  override fun inject( target:Any) {
    serializationService=ARouter.getInstance().navigation(SerializationService::class.java);
    // A target of any other class throws ClassCastException. A missing extra leaves statisticsBean
    // null. An extra of another type throws on the cast.
    with(target as ArearrsDetailActivity){
      //intent_arrears_list
      statisticsBean =intent.getSerializableExtra("intent_arrears_list") as ArrearsStatisticsInfo.IntegrationCost?
    }
  }
}
