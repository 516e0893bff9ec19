/*
 * Drives an editable list of meter-reading rows: each CopyMeterParam row picks a meter type, a
 * meter, a reading type and, outside the Daily flow, a reading date, and it takes previous and
 * current readings, a remark and one photo. setMeterNumbers must run before type or meter picking
 * works, because it builds the type choices from the meter lists. Text watchers installed once per
 * view holder write edits straight back into the row at the holder's current position.
 * selectedImages is a list kept index-aligned with the adapter data, so every add and remove
 * touches both. In the Surrender flow, choosing a meter or a date asks the host for tenant details
 * through requestDate.
 */
package com.velnevia.copymeter.adapter

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.textfield.TextInputEditText
import com.mylhyl.circledialog.view.listener.OnRvItemClickListener
import com.velnevia.copymeter.R
import com.velnevia.copymeter.bean.CopyMeterParam
import com.velnevia.copymeter.bean.EnumCopyMeterEquipmentType
import com.velnevia.copymeter.bean.EnumCopyType
import com.velnevia.copymeter.bean.EnumCopymeterType
import com.velnevia.copymeter.bean.HouseCopyMeterTenantInfo
import com.velnevia.copymeter.bean.MeterItemInfo
import com.velnevia.mylib.dialog.DialogFactory
import com.velnevia.mylib.dialog.YMDDatePickerDialog
import com.velnevia.mylib.utils.AfterDotDecimalInputFilter
import com.velnevia.mylib.utils.getCompatColor
import com.velnevia.mylib.utils.showToast
import com.velnevia.mylib.utils.toyyyy_MM_dd
import com.velnevia.mylib.wdiget.PicSelectUploadView
import com.velnevia.mylib.wdiget.UKLRView
import com.velnevia.uploadkit.bean.SelectedImage
import com.velnevia.copymeter.bean.Pic
import java.math.BigDecimal
import java.util.Date

/**
 * copyMeterType is compared with EnumCopymeterType keys to decide the footer's default date, which
 * sections convert shows, and whether requestTenant does anything.
 */
class CopyMeterAdapter(context: Context, var copyMeterType: Int) :
    BaseQuickAdapter<CopyMeterParam, BaseViewHolder>(R.layout.cm_item_copy_meter),
    BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Meter choices per equipment type, set only through setMeterNumbers; lr_item_meter_number
     * picks among the list matching the row's equipmentTypeName.
     */
    private var houseWaterMeterNumbers: List<MeterItemInfo>? = null
    private var houseGasMeterNumbers: List<MeterItemInfo>? = null

    /**
     * Types that have at least one meter, in ELE, GAS, WATER order; null until setMeterNumbers
     * runs, and both null and empty block type and meter picking with a toast.
     */
    private var equipmentTypes: List<EnumCopyMeterEquipmentType>? = null
    private var houseEleMeterNumbers: List<MeterItemInfo>? = null
    /**
     * One shared picker for every row; each copy-time click replaces its listener, so the selected
     * date goes to the row clicked last.
     */
    private val mYmdDatePicker: YMDDatePickerDialog by lazy { YMDDatePickerDialog() }
    /**
     * Supplied by the host: it receives the meter id and reading time and calls success with
     * tenant info, which requestTenant copies into the row.
     */
    var requestDate: ((detailId: String, readingTime: String, success: (HouseCopyMeterTenantInfo) -> Unit) -> Unit)? =
        null


    /**
     * Index i holds the photo selection of data[i], or null when the row has none; convert reads
     * it on every bind.
     */
    val selectedImages = mutableListOf<List<SelectedImage>?>()

    init {
        setFooterView(
            LayoutInflater.from(context).inflate(R.layout.cm_footer_copy_meter, null, false)
        )
        // A footer tap appends a blank row; outside the Daily flow it is pre-dated with today as
        // yyyy-MM-dd, while Daily rows start with no reading time.
        footerLayout.setOnClickListener {
            if (copyMeterType != EnumCopymeterType.Daily.key) {
                addData(CopyMeterParam(meterReadingTime = Date().toyyyy_MM_dd()))
            } else {
                addData(CopyMeterParam())
            }
            // Keeps selectedImages the same length as data so the bindingAdapterPosition lookups
            // in the listeners and in convert stay in range.
            selectedImages.add(null)
        }
        setOnItemChildClickListener(this)
    }


    /**
     * Replaces all three meter lists and rebuilds equipmentTypes from them; for example, electric
     * and water meters with an empty gas list give [ELE, WATER].
     */
    fun setMeterNumbers(
        ele: List<MeterItemInfo>?,
        water: List<MeterItemInfo>?,
        gas: List<MeterItemInfo>?
    ) {
        this.houseEleMeterNumbers = ele
        this.houseWaterMeterNumbers = water
        this.houseGasMeterNumbers = gas
        equipmentTypes = mutableListOf<EnumCopyMeterEquipmentType>().apply {
            if (!houseEleMeterNumbers.isNullOrEmpty()) {
                add(EnumCopyMeterEquipmentType.ELE)
            }
            if (!houseGasMeterNumbers.isNullOrEmpty()) {
                add(EnumCopyMeterEquipmentType.GAS)
            }
            if (!houseWaterMeterNumbers.isNullOrEmpty()) {
                add(EnumCopyMeterEquipmentType.WATER)
            }
        }
    }

    /**
     * Listeners are attached once per holder, not per bind, and none capture a row; each callback
     * looks up data[helper.bindingAdapterPosition], so a recycled holder always edits the row it
     * currently shows.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val helper = super.onCreateDefViewHolder(parent, viewType)
        val etCurrentValue = helper.getView<UKLRView>(R.id.lr_item_meter_current_value).editText!!
        val etLastValue = helper.getView<UKLRView>(R.id.lr_item_meter_last_value).editText!!

        helper.getView<EditText>(R.id.et_item_meter_remark).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Keeps the row's remark equal to the field text; convert writes remark back into
                // the field when the holder is rebound.
                data[helper.bindingAdapterPosition].remark = s?.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // setScale(2) without a rounding mode throws ArithmeticException for a value with more
        // than two decimals, so the stored readings depend on this input staying within two
        // decimals.
        etLastValue.filters += AfterDotDecimalInputFilter(2)
        etLastValue.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val zero = BigDecimal.ZERO
                // Dosage is current minus previous; an unreadable or empty entry counts as zero
                // here, while lastData is stored as an empty string.
                val current = data[helper.bindingAdapterPosition].nowData?.toBigDecimalOrNull() ?: zero
                val new = s.toString().toBigDecimalOrNull()
                data[helper.bindingAdapterPosition].lastData =
                    new?.setScale(2)?.toString() ?: ""
                // Uses the typed value, not the two-decimal copy: with nowData "120.50" and "100"
                // typed, lastData becomes "100.00" and dosage 120.50 - 100 = "20.50".
                val total = current.subtract(new ?: BigDecimal.ZERO).toString()
                data[helper.bindingAdapterPosition].dosage = total
                helper.getView<UKLRView>(R.id.lr_item_meter_total_value).setText(total)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        etCurrentValue.filters += AfterDotDecimalInputFilter(2)
        etCurrentValue.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val zero = BigDecimal.ZERO
                // Mirror of the previous-value watcher: old comes from lastData, already stored
                // with two decimals, so lastData "100.00" and "120.5" typed give nowData "120.50"
                // and dosage "20.50".
                val old = data[helper.bindingAdapterPosition].lastData?.toBigDecimalOrNull() ?: zero
                val new = s.toString().toBigDecimalOrNull()
                data[helper.bindingAdapterPosition].nowData =
                    new?.setScale(2)?.toString() ?: ""
                // Clearing the field makes dosage equal to 0 - previous, for example "-100.00",
                // which is shown as it is in the total row.
                val total = ((new ?: BigDecimal.ZERO).subtract(old)).toString()
                data[helper.bindingAdapterPosition].dosage = total
                helper.getView<UKLRView>(R.id.lr_item_meter_total_value).setText(
                    total
                )
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // A second watcher on the remark field only updates the character counter, and this
        // holder's first watcher stores the text.
        helper.getView<TextInputEditText>(R.id.et_item_meter_remark)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    val lr = helper.getView<UKLRView>(R.id.lr_item_meter_remark_total)
                    lr.setTextNone("${s?.length ?: 0}/500")
                    // The counter turns red once the count reaches 500 and goes back to the normal
                    // color below that.
                    if ((s?.length ?: 0) >= 500) {
                        lr.setTxtColor(getCompatColor(mContext, R.color.red))
                    } else {
                        lr.setTxtColor(getCompatColor(mContext, R.color.textColorNormal))
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

            })

        // The row's photo view; its selection and upload results are copied into selectedImages
        // and the row's attachId.
        helper.getView<PicSelectUploadView>(R.id.psuv_item_meter_images).run {
            maxCount = 1
            secondUpload = true
            notAllOkShowRetryDialog = false
            // The selection is saved before the upload starts, so a rebind during the upload
            // restores the chosen photos even though attachId is still unset.
            setOnSelectedListener { result ->
                selectedImages[helper.bindingAdapterPosition] = result
                // The row is taken now: by the time the upload ends the holder may show another
                // row or none. Only images that already have an uploaded URL become attachments
                val item = data[helper.bindingAdapterPosition]
                startUploadImage { _, _, it, _ ->
                    item.attachId =
                        it?.asSequence()?.filter { !it.imageUrl.isNullOrEmpty() }?.map {
                            Pic(
                                fileId = it.imageId,
                                fileUrl = it.imageUrl,
                                fileName = it.imageName
                            )
                        }?.toList()
                    // The upload callback returns null and the selection listener returns Unit, as
                    // these callback types require values.
                    null
                }
                Unit
            }
            // Deleting the photo clears both the row's attachment and the saved selection, so a
            // later bind shows an empty picker.
            setOnDeleteListener { position, item ->
                data[helper.bindingAdapterPosition].attachId = null
                selectedImages[helper.bindingAdapterPosition] = null

                false
            }
        }
        return helper
    }

    /**
     * Runs on every bind: registers the clickable children for onItemChildClick, copies the row's
     * fields into the views, and restores the row's photo selection.
     */
    override fun convert(helper: BaseViewHolder, item: CopyMeterParam) {
        // With this adapter's setGone, true means visible: the current-contract block shows only
        // for Surrender, and the reading-time row for every type except Daily. The index is
        // 1-based, so position 0 shows as 1.
        helper.addOnClickListener(R.id.tv_item_meter_delete)
            .addOnClickListener(R.id.lr_item_meter_type)
            .addOnClickListener(R.id.lr_item_meter_number)
            .addOnClickListener(R.id.lr_item_meter_copy_type)
            .addOnClickListener(R.id.lr_item_meter_copy_time)
            .setGone(
                R.id.ll_item_meter_current_contract,
                copyMeterType == EnumCopymeterType.Surrender.key
            )
            .setGone(R.id.lr_item_meter_copy_time, copyMeterType != EnumCopymeterType.Daily.key)
            .setText(
                R.id.tv_item_meter_index,
                mContext.getString(R.string.copy_meter_index, helper.bindingAdapterPosition + 1)
            )
            .setText(R.id.et_item_meter_remark, item.remark)

        helper.getView<UKLRView>(R.id.lr_item_meter_copy_type)
            .setTextNone(item.meterReadingType)

        helper.getView<UKLRView>(R.id.lr_item_meter_type)
            .setTextNone(item.equipmentTypeName)
        helper.getView<UKLRView>(R.id.lr_item_meter_number)
            .setTextNone(item.equipmentNo)

        // Setting these values can run the watchers from onCreateDefViewHolder, which recompute
        // dosage from the two stored readings.
        helper.getView<UKLRView>(R.id.lr_item_meter_last_value)
            .setTextNone(item.lastData)
        helper.getView<UKLRView>(R.id.lr_item_meter_current_value)
            .setTextNone(item.nowData)

        helper.getView<UKLRView>(R.id.lr_item_meter_copy_time)
            .setTextNone(item.meterReadingTime)

        helper.getView<UKLRView>(R.id.lr_item_meter_tenant_name)
            .setTextNone(item.tenantName)
        helper.getView<UKLRView>(R.id.lr_item_meter_tenant_phone)
            .setTextNone(item.tenantPhone)

        // Picks the unit label shown beside all three readings by comparing the type name with the
        // enum values; a row with no type gets an empty label.
        val unit = when {
            item.equipmentTypeName == EnumCopyMeterEquipmentType.WATER.value -> "吨"
            item.equipmentTypeName == EnumCopyMeterEquipmentType.GAS.value -> "方"
            item.equipmentTypeName == EnumCopyMeterEquipmentType.ELE.value -> "度"
            else -> ""
        }
        helper.setText(R.id.tv_item_meter_unit_current, unit)
            .setText(R.id.tv_item_meter_unit_last, unit)
            .setText(R.id.tv_item_meter_unit_total, unit)


        // Always resets the photo view, to an empty list when there is no saved selection, so a
        // recycled holder never keeps another row's photo.
        selectedImages[helper.bindingAdapterPosition]?.let {
            helper.getView<PicSelectUploadView>(R.id.psuv_item_meter_images).let { view ->
                view.resetSelectedImages(it)
            }
        } ?: run {
            helper.getView<PicSelectUploadView>(R.id.psuv_item_meter_images).let { view ->
                view.resetSelectedImages(emptyList())
            }
        }
    }


    /**
     * position comes from the click and is used for every data lookup below; the dialog callbacks
     * capture it, so they write to the row that was clicked.
     */
    override fun onItemChildClick(
        adapter: BaseQuickAdapter<*, *>?,
        view: View,
        position: Int
    ) {
        val item = data[position]
        when (view.id) {
            R.id.tv_item_meter_delete -> {
                // After confirmation the row and its photo slot are removed at the same index, and
                // a full refresh renumbers the 1-based indices of every row below.
                DialogFactory.getAlertDialog(
                    mContext, mContext.getString(R.string.tip),
                    "确定要删除抄表(${position + 1})吗?",
                    listener = {
                        this.data.removeAt(position)
                        selectedImages.removeAt(position)
                        notifyDataSetChanged()
                    }
                ).show((mContext as AppCompatActivity).supportFragmentManager)
            }
            R.id.lr_item_meter_type -> {
                // A null equipmentTypes (setMeterNumbers never ran) and an empty one (no meters at
                // all) give the same toast.
                equipmentTypes?.let {
                    if (it.isEmpty()) {
                        mContext.showToast("请选择房源或该房源下无可抄表设备")
                        return
                    }
                    val strings = it.map { it.value }.toMutableList()
                    DialogFactory.getBottomSingleSelectWhite(mContext, strings,
                        object : OnRvItemClickListener {
                            override fun onItemClick(p0: View?, position2: Int): Boolean {
                                val value = equipmentTypes!![position2].value
                                // Switching to another type clears the chosen meter, its previous
                                // reading and time, and the tenant, because they belonged to the
                                // old type; picking the same type again changes nothing.
                                if (this@CopyMeterAdapter.data[position].equipmentTypeName != value) {
                                    this@CopyMeterAdapter.data[position].equipmentNo = null
                                    this@CopyMeterAdapter.data[position].meterId = null
                                    this@CopyMeterAdapter.data[position].lastReadingTime = null
                                    this@CopyMeterAdapter.data[position].lastData = null
                                    this@CopyMeterAdapter.data[position].tenantName = null
                                    this@CopyMeterAdapter.data[position].tenantPhone = null
                                }
                                this@CopyMeterAdapter.data[position].equipmentTypeName = value
                                notifyItemChanged(position)

                                return true
                            }
                        }
                    ).show((mContext as AppCompatActivity).supportFragmentManager)
                } ?: run {
                    mContext.showToast("请选择房源或该房源下无可抄表设备")
                }
            }
            R.id.lr_item_meter_number -> {
                equipmentTypes?.let {
                    if (it.isEmpty()) {
                        mContext.showToast("请选择房源或该房源下无可抄表设备")
                        return
                    }
                    // A meter can only be chosen after a type, since the type name selects which
                    // meter list to offer.
                    if (item.equipmentTypeName.isNullOrEmpty()) {
                        mContext.showToast(mContext.getString(R.string.select_meter_type))
                        return
                    }

                    // Each comparison uses the enum's display value, so an equipmentTypeName
                    // outside the three known values falls through to null and the toast below.
                    val meterNumbers = when {
                        item.equipmentTypeName == EnumCopyMeterEquipmentType.WATER.value -> this.houseWaterMeterNumbers
                        item.equipmentTypeName == EnumCopyMeterEquipmentType.GAS.value -> this.houseGasMeterNumbers
                        item.equipmentTypeName == EnumCopyMeterEquipmentType.ELE.value -> this.houseEleMeterNumbers
                        else -> null
                    }
                    if (meterNumbers.isNullOrEmpty()) {
                        mContext.showToast("该房源下无可抄表此种设备")
                        return
                    }
                    // A meter without a number is still listed, under a placeholder label.
                    DialogFactory.getBottomSingleSelectWhite(mContext,
                        meterNumbers.map { "${it.equipmentNo ?: "无表号"}" }.toMutableList(),
                        object : OnRvItemClickListener {
                            override fun onItemClick(p0: View?, position2: Int): Boolean {
                                val meterItemInfo = meterNumbers[position2]
                                var haveSame = false
                                // Scans every row, including the clicked one, and rejects the
                                // meter if any row already has this meter under the same type. A
                                // row without a meter matches none, even for a meter without a
                                // number.
                                for (param in this@CopyMeterAdapter.data) {
                                    if (param.meterId == meterItemInfo.meterId && param.equipmentTypeName == item.equipmentTypeName) {
                                        mContext.showToast("已经选择过这个表编号了，不能重复选择")
                                        haveSame = true
                                        break
                                    }
                                }
                                // Accepting a meter copies its id, number, last reading and last
                                // reading time into the row; the refresh then redraws the
                                // previous-value field and the dosage.
                                if (!haveSame) {
                                    this@CopyMeterAdapter.data[position].equipmentNo =
                                        meterItemInfo.equipmentNo
                                    this@CopyMeterAdapter.data[position].meterId =
                                        meterItemInfo.meterId
                                    this@CopyMeterAdapter.data[position].lastData =
                                        meterItemInfo.lastData
                                    this@CopyMeterAdapter.data[position].lastReadingTime =
                                        meterItemInfo.meterReadingTime
                                    notifyItemChanged(position)
                                    // item is the same object as data[position], so requestTenant
                                    // sees the meter id just set.
                                    requestTenant(item, position)
                                }
                                return true
                            }
                        }).show((mContext as AppCompatActivity).supportFragmentManager)
                } ?: run {
                    mContext.showToast("请选择房源或该房源下无可抄表设备")
                }
            }
            R.id.lr_item_meter_copy_type -> {
                // The choices and the lookup both use EnumCopyType.values() in the same order, so
                // position2 maps straight to the selected entry.
                val strings = EnumCopyType.values().map { it.value }.toMutableList()
                DialogFactory.getBottomSingleSelectWhite(mContext, strings, object : OnRvItemClickListener {
                    override fun onItemClick(p0: View?, position2: Int): Boolean {
                        this@CopyMeterAdapter.data[position].meterReadingType =
                            EnumCopyType.values()[position2].value
                        notifyItemChanged(position)
                        return true
                    }

                }
                ).show((mContext as AppCompatActivity).supportFragmentManager)
            }
            R.id.lr_item_meter_copy_time -> {
                mYmdDatePicker.run {
                    // The date is stored as yyyy-MM-dd on the row clicked last, and in the
                    // Surrender flow a change of date asks again for the tenant.
                    setOnDateSelectedListener {
                        item.meterReadingTime = it.toyyyy_MM_dd()
                        notifyItemChanged(position)
                        requestTenant(item, position)
                    }
                    show((mContext as AppCompatActivity).supportFragmentManager, null)
                }

            }
        }
    }


    /**
     * Fetches tenant details only in the Surrender flow and only when the row has both a meter id
     * and a reading time; otherwise it does nothing, and nothing happens while requestDate is
     * null.
     */
    private fun requestTenant(
        item: CopyMeterParam,
        position: Int
    ) {
        if (copyMeterType == EnumCopymeterType.Surrender.key) {
            if (!item.meterId.isNullOrEmpty() && !item.meterReadingTime.isNullOrEmpty()) {
                requestDate?.invoke(
                    item.meterId!!,
                    item.meterReadingTime!!
                ) {
                    // The result is written to the captured row object, and the refresh uses the
                    // position saved at request time.
                    item.tenantName = it.tenantName
                    item.tenantPhone = it.tenantPhone
                    notifyItemChanged(position)
                }
            }
        }
    }
}
