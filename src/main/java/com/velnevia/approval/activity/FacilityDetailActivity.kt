/*
 * Shows the fields of one facility that arrives as a FacilityData route extra, with no request of
 * its own. After ARouter injects the extra, each field is written into its UKLRView row. If the
 * extra is absent, the rows keep whatever the layout gives them. There are no listeners.
 */
package com.velnevia.approval.activity

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.velnevia.approval.R
import com.velnevia.approval.bean.FacilityData
import com.velnevia.approval.viewmodel.FacilityDetailViewModel
import com.velnevia.frame.common.BaseActivity
import com.velnevia.frame.common.InstallViewModel
import com.velnevia.mylib.utils.getPrice2
import com.velnevia.mylib.wdiget.UKLRView

@InstallViewModel(viewModelclass = FacilityDetailViewModel::class)
class FacilityDetailActivity : BaseActivity<FacilityDetailViewModel>() {

    @Autowired(name = "com.velnevia.approval.facilityDetail")
    @JvmField
    var faciliDetail: FacilityData? = null

    override fun LayoutId(): Int = R.layout.ap_activity_facility_detail

    override fun initData(savedInstanceState: Bundle?) {
        setTitle(R.string.facility_detail)
        // Injection has to happen here, before faciliDetail is read below.
        ARouter.getInstance().inject(this)

        faciliDetail?.let {
            findViewById<UKLRView>(R.id.lr_facility_detail_code).setText(it.facilitySerial)
            findViewById<UKLRView>(R.id.lr_facility_detail_name).setText(it.facilityName)
            findViewById<UKLRView>(R.id.lr_facility_detail_type).setText(it.facilityTypeName)
            findViewById<UKLRView>(R.id.lr_facility_detail_model).setText(it.facilityModel)
            // The compensation fee goes through getPrice2 rather than being shown raw.
            findViewById<UKLRView>(R.id.lr_facility_detail_compensation_price).setText(getPrice2(it.facilityCompensateFee))
            findViewById<UKLRView>(R.id.lr_facility_detail_manufacturer).setText(it.facilityBrand)
        }
    }

    override fun initListener() {

    }
}
