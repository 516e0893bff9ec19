/*
 * Copies the int extra "com.velnevia.statisticsDetailType" from the activity's launching intent
 * into its statisticsDetailType field, keeping the field's current value when the extra is absent.
 */
package com.velnevia.statistics.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class IncomeRentDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException if inject is handed any other object.
    IncomeRentDetailActivity substitute = (IncomeRentDetailActivity)target;
    substitute.statisticsDetailType = substitute.getIntent().getIntExtra("com.velnevia.statisticsDetailType", substitute.statisticsDetailType);
  }
}
