/*
 * Copies the operation type from a FirstStatisticsFragment's arguments into its operationType
 * field when ARouter injects the fragment.
 */
package com.velnevia.statistics.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

public class `FirstStatisticsFragment$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute: FirstStatisticsFragment = target as FirstStatisticsFragment
    // Throws if the fragment has no arguments; a missing key yields 0, which is Bundle's default
    // for getInt.
    substitute.operationType = substitute.arguments!!.getInt("com.velnevia.statisticsOperationType")
  }
}
