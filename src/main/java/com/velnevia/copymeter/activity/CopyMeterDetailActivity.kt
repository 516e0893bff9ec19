/*
 * Shows one meter-reading record. initData injects the route extras, subscribes to the view
 * model's liveData, then requests the record by id. A non-null result goes to showDetail; a null
 * result or an error puts the loading layout into its failed state, with a retry that repeats the
 * same request. showDetail fills each label from the RecordDetail, using the type extra to decide
 * whether contract rows appear and the record's own node value to colour the status badge.
 */
package com.velnevia.copymeter.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.velnevia.copymeter.R
import com.velnevia.copymeter.bean.EnumCopyMeterEquipmentType
import com.velnevia.copymeter.bean.EnumCopymeterType
import com.velnevia.copymeter.bean.RecordDetail
import com.velnevia.copymeter.viewmodel.CopyMeterDetailViewModel
import com.velnevia.frame.common.BaseActivity
import com.velnevia.frame.common.InstallViewModel
import com.velnevia.frame.dialog.ILoadingLayout
import com.velnevia.frame.dialog.UKLoadingLayout
import com.velnevia.frame.expansion.click
import com.velnevia.frame.expansion.visible
import com.velnevia.mylib.activity.DragImageActivity
import com.velnevia.mylib.utils.getCompatColor
import com.velnevia.mylib.utils.loadImage
import com.velnevia.mylib.wdiget.UKLRView

@InstallViewModel(viewModelclass = CopyMeterDetailViewModel::class)
class CopyMeterDetailActivity : BaseActivity<CopyMeterDetailViewModel>() {

    // Filled from the "copymeter_id" intent extra by the ARouter syringe
    @JvmField
    var id: String? = null

    // Filled from the "copymeter_type" intent extra by the ARouter syringe
    @JvmField
    var type: String? = EnumCopymeterType.Daily.value


    override fun LayoutId() = R.layout.cm_activity_copy_meter_detail

    override fun initData(savedInstanceState: Bundle?) {
        // Must come before the getDetail call below, because id and type keep their field defaults
        // until the syringe has run.
        ARouter.getInstance().inject(this)
        title = getString(R.string.cm_record_detail)
        initListener()
        // The second lambda receives a code and a message; only the message is displayed.
        viewModel.liveData.onObserver(this, { data ->
            if (data != null) {
                showDetail(data)
            } else {
                // A null payload is handled as a failure: a fixed message is shown, and the retry
                // calls getDetail with the same id, so the observer here receives the new result.
                findViewById<UKLoadingLayout>(R.id.loading_copymeter_detail).loadFailed("未获取到抄表详情") {
                    viewModel.getDetail(id.toString())
                }
            }
        }, { code, errorMsg ->
            findViewById<UKLoadingLayout>(R.id.loading_copymeter_detail).loadFailed(errorMsg) {
                viewModel.getDetail(id.toString())
            }
        })
        // Starts the first load; its result arrives only through the observer registered above.
        viewModel.getDetail(id.toString())
    }

    fun showDetail(data: RecordDetail) {
        // String?.equals is null-safe, so a null type matches neither value. This method only ever
        // makes the contract rows visible and never hides them.
        if (type.equals(EnumCopymeterType.Surrender.value) ||
            type.equals(EnumCopymeterType.CheckIn.value)
        ) {
            findViewById<View>(R.id.space_copymeter_detail_contract).visible()
            findViewById<UKLRView>(R.id.lr_copymeter_detail_contract_number).visible()
            findViewById<UKLRView>(R.id.lr_copymeter_detail_tenant).visible()
            findViewById<UKLRView>(R.id.lr_copymeter_detail_tenant_phone).visible()
            findViewById<UKLRView>(R.id.lr_copymeter_detail_contract_number).setText(data.contractNo)
            findViewById<UKLRView>(R.id.lr_copymeter_detail_tenant).setText(data.tenantName)
            findViewById<UKLRView>(R.id.lr_copymeter_detail_tenant_phone).setText(data.tenantPhone)
        }
        findViewById<TextView>(R.id.tv_copymeter_detail_house).text = data.rentName
        findViewById<TextView>(R.id.tv_copymeter_detail_status).text = data.meterReadingNode
        // The badge colour follows data.meterReadingNode, not the type extra: Daily gives yellow
        // on light yellow, Surrender gives red on light red, and anything else (including CheckIn
        // or null) gives blue on light blue.
        when (data.meterReadingNode) {
            EnumCopymeterType.Daily.value -> {
                findViewById<TextView>(R.id.tv_copymeter_detail_status).setTextColor(
                    getCompatColor(
                        this,
                        R.color.yellow
                    )
                )
                findViewById<TextView>(R.id.tv_copymeter_detail_status).setBackgroundColor(
                    getCompatColor(
                        this,
                        R.color.yellowLight
                    )
                )
            }
            EnumCopymeterType.Surrender.value -> {
                findViewById<TextView>(R.id.tv_copymeter_detail_status).setTextColor(
                    getCompatColor(
                        this,
                        R.color.red
                    )
                )
                findViewById<TextView>(R.id.tv_copymeter_detail_status).setBackgroundColor(
                    getCompatColor(
                        this,
                        R.color.redLight
                    )
                )
            }
            else -> {
                findViewById<TextView>(R.id.tv_copymeter_detail_status).setTextColor(
                    getCompatColor(
                        this,
                        R.color.textBlue
                    )
                )
                findViewById<TextView>(R.id.tv_copymeter_detail_status).setBackgroundColor(
                    getCompatColor(this, R.color.blueLightBg)
                )
            }
        }

        findViewById<UKLRView>(R.id.lr_copymeter_detail_equipment_type).setText(data.equipmentTypeName)
        findViewById<UKLRView>(R.id.lr_copymeter_detail_meter_number).setText(data.equipmentNo)
        findViewById<UKLRView>(R.id.lr_copymeter_detail_copy_type).setText(data.meterReadingType)
        findViewById<TextView>(R.id.tv_copymeter_detail_address).text = data.meterAddress
        // The unit suffix is chosen by matching equipmentTypeName against the equipment enum
        // values, and an unmatched name adds nothing. For example, an ELE record with dosage
        // "12.5" shows 12.5 followed by the ELE unit.
        val unit =
            when (data.equipmentTypeName) {
                EnumCopyMeterEquipmentType.ELE.value -> {
                    "度"
                }
                EnumCopyMeterEquipmentType.WATER.value -> {
                    "吨"
                }
                EnumCopyMeterEquipmentType.GAS.value -> {
                    "方"
                }
                else -> {
                    ""
                }

            }
        // The same suffix goes on the used, current and last readings, so all three are shown in
        // one unit.
        findViewById<UKLRView>(R.id.lr_copymeter_detail_used_value).setText(data.dosage + unit)
        findViewById<UKLRView>(R.id.lr_copymeter_detail_current_value).setText(data.nowData + unit)
        findViewById<UKLRView>(R.id.lr_copymeter_detail_last_value).setText(data.lastData + unit)
        findViewById<UKLRView>(R.id.lr_copymeter_detail_coper).setText(data.meterReadingUser)
        findViewById<UKLRView>(R.id.lr_copymeter_detail_copy_date).setText(
            data.meterReadingTime
        )
        findViewById<UKLRView>(R.id.lr_copymeter_detail_create_time).setText(data.createTime)
        // Only the first attachment is shown. With a null or empty list, the image view is left as
        // it is and gets no click handler.
        if (data.attachId != null && data.attachId!!.isNotEmpty()) {
            // fileUrl is joined onto a fixed host prefix, and the click handler rebuilds the same
            // string for the preview.
            val imgUrl = "https://cdn.example/" + data.attachId?.first()?.fileUrl
            imgUrl.loadImage(findViewById<ImageView>(R.id.iv_copymeter_detail_photo))
            findViewById<ImageView>(R.id.iv_copymeter_detail_photo).click {
                // The preview receives a one-element list and start index 0, so only this single
                // image can be browsed.
                DragImageActivity.previewImage(
                    this,
                    it,
                    arrayListOf("https://cdn.example/" + data.attachId!!.first().fileUrl),
                    getString(R.string.use_count),
                    0
                )
            }
        }
    }

    /**
     * Returns the same UKLoadingLayout on which the failure handlers in initData call loadFailed.
     */
    override fun installLoadingLayout(): ILoadingLayout? =
        findViewById<UKLoadingLayout>(R.id.loading_copymeter_detail)

    /**
     * The body is empty, so the call in initData registers nothing; the photo click is attached in
     * showDetail instead.
     */
    override fun initListener() {

    }
}
