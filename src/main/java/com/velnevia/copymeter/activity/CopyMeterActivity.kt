/*
 * Records meter readings for one house in daily, check-in or surrender mode, chosen by the routed
 * type. initData injects the type, sets the title, hides the date row outside daily mode and
 * subscribes to view model results before it listens for a selected house. Picking a house loads
 * its meters into the adapter. The date picker and the house selection both write into
 * viewModel.copyMeterPostBody, and saving checks that body and each adapter row before posting. A
 * successful post shows a toast and closes the screen.
 */
package com.velnevia.copymeter.activity

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.velnevia.copymeter.R
import com.velnevia.copymeter.adapter.CopyMeterAdapter
import com.velnevia.copymeter.bean.EnumCopymeterType
import com.velnevia.copymeter.bean.House
import com.velnevia.copymeter.bean.HouseCopyMeterTenantInfo
import com.velnevia.copymeter.viewmodel.CopyMeterViewModel
import com.velnevia.frame.common.BaseActivity
import com.velnevia.frame.common.InstallViewModel
import com.velnevia.frame.expansion.click
import com.velnevia.frame.expansion.gone
import com.velnevia.mylib.dialog.YMDDatePickerDialog
import com.velnevia.mylib.utils.showToast
import com.velnevia.mylib.utils.toyyyy_MM_dd
import com.velnevia.mylib.wdiget.UKLRView
import java.util.Date

@InstallViewModel(viewModelclass = CopyMeterViewModel::class)
class CopyMeterActivity() : BaseActivity<CopyMeterViewModel>() {
    /**
     * The generated injector assigns this field directly, and Daily is the value it keeps when the
     * intent carries no extra.
     */
    @JvmField
    @Autowired(name = "copymeter_type")
    var type: Int? = EnumCopymeterType.Daily.key
    /**
     * The adapter is built on first use, which in initData comes after injection, so it gets the
     * routed type rather than the default.
     */
    private val mAdapter: CopyMeterAdapter by lazy {
        CopyMeterAdapter(this, type!!).apply {
            if (type == EnumCopymeterType.Surrender.key) {
                // Only surrender mode lets the adapter fetch tenant info for a meter and date; in
                // other modes requestDate stays unset.
                requestDate = { meterId, date, success ->
                    viewModel.getTenantInfo(meterId, date, success)
                }
            }

        }
    }
    private val mYmdDatePicker by lazy {
        YMDDatePickerDialog().apply {
            setOnDateSelectedListener(fun(it: Date) {
                // The post body holds the value that is submitted, and the row only mirrors it.
                viewModel.copyMeterPostBody.meterReadingTime = it.toyyyy_MM_dd()
                findViewById<UKLRView>(R.id.lr_copymeter_date).text =
                    viewModel.copyMeterPostBody.meterReadingTime
            })
        }
    }

    companion object {
        const val REQUEST_CODE_SELECT_HOUSE = 10
    }

    override fun LayoutId(): Int {
        return R.layout.cm_activity_copy_meter
    }

    override fun initData(savedInstanceState: Bundle?) {
        // This must run before anything reads type, including the title switch below and the lazy
        // adapter.
        ARouter.getInstance().inject(this)
        setTitle(
            when (type) {
                EnumCopymeterType.Daily.key -> getString(R.string.cm_daily)
                EnumCopymeterType.CheckIn.key -> {
                    // Check-in and surrender hide the date row; only daily mode presets a date and
                    // requires one on save.
                    findViewById<UKLRView>(R.id.lr_copymeter_date).gone()
                    getString(R.string.cm_check_in)
                }
                EnumCopymeterType.Surrender.key -> {
                    findViewById<UKLRView>(R.id.lr_copymeter_date).gone()
                    getString(R.string.cm_surrender)

                }
                else -> "抄表"
            }
        )
        // The mode key becomes the reading node, so the save check on meterReadingNode passes once
        // this has run.
        viewModel.copyMeterPostBody.meterReadingNode = type.toString()
        viewModel.liveData.onObserver(this, {
            // When the house has no data, all three meter lists are cleared and the user is told
            // that no meters can be read.
            it?.let {
                mAdapter.setMeterNumbers(it.elcList, it.waterList, it.gasList)
            } ?: run { mAdapter.setMeterNumbers(null, null, null); showToast("该房源下无可抄表设备") }
        }) { code: Int?, msg: String? -> showToast(msg) }
        viewModel.liveSubmitData.onObserver(this, {
            showToast(getString(R.string.save_success))
            finish()
        }) { code: Int?, msg: String? -> showToast(msg) }
        // Null tenant data blanks both tenant rows.
        viewModel.tenantInfoLiveData.onObserver(this, { data: HouseCopyMeterTenantInfo? ->
            findViewById<UKLRView>(R.id.lr_copymeter_tenant).text = data?.tenantName
            findViewById<UKLRView>(R.id.lr_copymeter_tenant_phone).text = data?.tenantPhone
        }) { code: Int?, msg: String? -> showToast(msg) }
        initListener()
        // Daily mode defaults to today in both the row and the post body, so saving works without
        // opening the picker.
        if (type == EnumCopymeterType.Daily.key) {
            val today = Date().toyyyy_MM_dd()
            findViewById<UKLRView>(R.id.lr_copymeter_date).text = today
            viewModel.copyMeterPostBody.meterReadingTime = today
        }
        findViewById<RecyclerView>(R.id.rv_cm_list).apply {
            adapter = mAdapter
            // A zero change duration stops the crossfade when single rows are updated.
            itemAnimator?.changeDuration = 0
            layoutManager = LinearLayoutManager(this@CopyMeterActivity)
        }
        // The house chosen on the selection screen arrives on this bus channel; choosing the same
        // rentId again does nothing, so entered rows are kept.
        LiveEventBus.get("/copymeter/CopymeterSelectHouse2", House::class.java)
            .observe(this,
                Observer { data: House ->
                    if (viewModel.copyMeterPostBody.rentId != data.rentId) {
                        viewModel.copyMeterPostBody.rentId = data.rentId
                        findViewById<UKLRView>(R.id.lr_copymeter_house).text = data.housingName
                        // The meter list comes back through the liveData observer registered
                        // above.
                        viewModel.getMeterInfo(data?.rentId ?: "")
                        // A different house invalidates the meters chosen so far
                        mAdapter.data.forEach {
                            // Only the meter identity fields are cleared; copy type and readings
                            // stay in each row.
                            it.equipmentNo = null
                            it.meterId = null
                            it.equipmentTypeName = null
                        }
                        mAdapter.notifyDataSetChanged()
                    }
                })
    }

    override fun initListener() {
        findViewById<UKLRView>(R.id.lr_copymeter_house).click {
            // The selection screen reports its choice through the bus channel observed in
            // initData.
            ARouter.getInstance().build("/copymeter/CopymeterSelectHouse").navigation(this)
        }
        findViewById<UKLRView>(R.id.lr_copymeter_date).click {
            mYmdDatePicker.show(supportFragmentManager, "datePicker")
        }
        findViewById<TextView>(R.id.bt_save).click {
            // The checks run in order, and the first one that fails shows a toast and ends the
            // save through return@apply.
            viewModel.copyMeterPostBody.apply {
                if (rentId.isNullOrEmpty()) {
                    showToast(getString(R.string.please_select_house))
                    return@apply
                }
                if (meterReadingNode.isNullOrEmpty()) {
                    showToast("请选择抄表类型")
                    return@apply
                }
                if (type == EnumCopymeterType.Daily.key &&
                    meterReadingTime.isNullOrEmpty()
                ) {
                    showToast("请选择抄表日期")
                    return@apply
                }
                if (mAdapter.data.isNullOrEmpty()) {
                    showToast("请添加抄表数据")
                    return@apply
                }
                if (
                    mAdapter.data.all {
                        when {
                            it.equipmentTypeName.isNullOrEmpty() -> {
                                showToast(getString(R.string.select_meter_type));false
                            }
                            it.equipmentNo.isNullOrEmpty() -> {
                                showToast(getString(R.string.select_meter_number));false
                            }
                            it.meterReadingType.isNullOrEmpty() -> {
                                showToast(getString(R.string.select_meter_copy_type));false
                            }
                            it.lastData.isNullOrEmpty() -> {
                                showToast("请输入上次读数");false
                            }
                            it.nowData.isNullOrEmpty() -> {
                                showToast("请输入当前读数");false
                            }
                            else -> true
                        }
                    }
                ) {
                    // The rows are sent as the detail list; on success the liveSubmitData observer
                    // shows a toast and finishes the activity.
                    newMeterElectInfoDetailVOList = mAdapter.data
                    viewModel.postMeterInfo()
                }
            }
        }
    }


}
