/*
 * Shows three wheels for year, month and day and keeps one mutable Date, selectedDate, as the
 * record of what is selected. A change from a wheel, setSelectedDate, setSelectedYMDHM or
 * setDateFrame first updates selectedDate or the frame. Then resetMonthAndDayData rebuilds each
 * wheel's range from the start and end frame, and scrollToSelectedDate moves the wheels to match.
 * Wheel positions are offsets from the first value in each range, so the bounds fields must be
 * refreshed before any scroll. Wheel selections also notify onDateSelectedListener with a copy of
 * the date.
 */
package com.velnevia.mylib.wdiget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.aigestudio.wheelpicker.IWheelDataTransformer
import com.aigestudio.wheelpicker.WheelPicker
import com.velnevia.mylib.R
import java.util.Date

/**
 * 功能：时间选择器 - 年月日
 */
class YMDDatePickerView : LinearLayout, WheelPicker.OnItemSelectedListener {
    /**
     * Called after each wheel selection with this view and a new Date copy, so changing that copy
     * does not touch the picker's state.
     */
    var onDateSelectedListener: ((YMDDatePickerView, Date)->Unit)? = null

    /**
     * The frame defaults to January 1 through December 31 of the current year.
     * resetMonthAndDayData widens it whenever the selection falls outside it.
     */
    private val today = Date()
    private val startDate = Date(today.year, 0, 1)
    private val endDate = Date(today.year, 11, 31)
    private val selectedDate = Date()
    /**
     * First and last month and day shown on the wheels, 1-based. scrollToSelectedDate subtracts
     * monthStart and dayStart to turn a value into a wheel position.
     */
    private var monthStart = 1
    private var monthEnd = 12
    private var dayStart = 1
    private var dayEnd = 31
    private lateinit var yearPicker: WheelPicker
    private lateinit var monthPicker: WheelPicker
    private lateinit var dayPicker: WheelPicker

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.layout_date_picker, this, true)
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_date_picker, this, true)
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.layout_date_picker, this, true)
        initView()
    }

    private fun initView() {
        yearPicker = findViewById(R.id.date_picker_year)
        monthPicker = findViewById(R.id.date_picker_month)
        dayPicker = findViewById(R.id.date_picker_day)

        yearPicker.setData(listOf(today.year + 1900), IWheelDataTransformer<Int> { "${it}年" })
        monthPicker.setData((1..12).toList(), IWheelDataTransformer<Int> { "${it}月" })
        // Date.month is 0-based, daysOfDate expects 1-based
        dayPicker.setData((1..daysOfDate(today.year + 1900, today.month + 1)).toList(),
                IWheelDataTransformer<Int> { "${it}日" })

        // No frame has been applied yet, so monthStart and dayStart are still 1 and today's month
        // and day map directly to their indexes.
        scrollToSelectedDate(false)

        yearPicker.onItemSelectedListener = this
        monthPicker.onItemSelectedListener = this
        dayPicker.onItemSelectedListener = this
    }

    /**
     * Copies only the times into the existing frame objects. A selection outside the new bounds
     * then widens them again.
     */
    fun setDateFrame(startDate: Date, endDate: Date) {
        this.startDate.time = startDate.time
        this.endDate.time = endDate.time
        resetMonthAndDayData()
        scrollToSelectedDate(false)
    }

    override fun onItemSelected(picker: WheelPicker, data: Any, position: Int) {
        when(picker.id) {
            R.id.date_picker_year -> {
                // The day is clamped before the year changes. For example, February 29 in 2024
                // moved to 2023 becomes February 28 rather than rolling into March.
                selectedDate.date = minOf(selectedDate.date, daysOfDate(data as Int, selectedDate.month + 1))
                selectedDate.year = data - 1900
                resetMonthAndDayData()
            }
            R.id.date_picker_month -> {
                // For example, January 31 with month 2 chosen in 2023 gives min(31, 28) = 28, so
                // the result is February 28.
                selectedDate.date = minOf(selectedDate.date, daysOfDate(selectedDate.year + 1900, data as Int))
                selectedDate.month = data - 1
                resetMonthAndDayData()
            }
            R.id.date_picker_day -> {
                selectedDate.date = data as Int
            }
        }
        scrollToSelectedDate(false)
        onDateSelectedListener?.invoke(this, Date(selectedDate.time))
    }

    /**
     * 设置选中时间
     */
    fun setSelectedDate(date: Date) {
        selectedDate.time = date.time
        resetMonthAndDayData()
        scrollToSelectedDate(false)
    }

    /**
     * 设置选中时间 - YYYY年MM月DD日HH点mm分
     */
    fun setSelectedYMDHM(year: Int? = null, month: Int? = null, day: Int? = null,
                         hour: Int? = null, minute: Int? = null) {

        // Date setters take years since 1900 and 0-based months, so the 1-based arguments are
        // converted here. The day is clamped to the new month first, as in onItemSelected, so
        // the 31st moved to February without a day stays in February instead of rolling into
        // March.
        selectedDate.date = minOf(selectedDate.date, daysOfDate(year ?: selectedDate.year + 1900, month ?: selectedDate.month + 1))
        if(year != null) selectedDate.year = year - 1900
        if(month != null) selectedDate.month = month - 1
        if(day != null) selectedDate.date = day
        if(hour != null) selectedDate.hours = hour
        if(minute != null) selectedDate.minutes = minute

        resetMonthAndDayData()
        scrollToSelectedDate(false)
    }

    /**
     * 获取选中时间
     */
    fun getSelectedDate(): Date {
        return Date(selectedDate.time)
    }

    /**
     * Sets the year wheel from startDate to endDate. Months narrow only in the first and last year
     * of the frame, and days only in its first and last month.
     */
    private fun resetMonthAndDayData() {
        when {
            // Keeps the frame around the selection so the offsets computed in scrollToSelectedDate
            // do not go negative.
            selectedDate < startDate -> startDate.time = selectedDate.time
            selectedDate > endDate -> endDate.time = selectedDate.time
        }

        monthStart = 1
        monthEnd = 12
        dayStart = 1
        // For example, a selection in April 2024 in the middle of the frame gives months 1 to 12
        // and days 1 to 30.
        dayEnd = daysOfDate(selectedDate.year + 1900, selectedDate.month + 1)

        // For example, a frame starting March 15 2024 with a selection of March 20 2024 gives
        // months 3 to 12 and days 15 to 31.
        if(selectedDate.year <= startDate.year) {
            monthStart = startDate.month + 1
            if(selectedDate.month <= startDate.month) {
                dayStart = startDate.date
            }
        }

        if(selectedDate.year >= endDate.year) {
            monthEnd = endDate.month + 1
            if(selectedDate.month >= endDate.month) {
                dayEnd = endDate.date
            }
        }

        yearPicker.setData((startDate.year + 1900..endDate.year + 1900).toList(), IWheelDataTransformer<Int> { "${it}年" })
        monthPicker.setData((monthStart..monthEnd).toList(), IWheelDataTransformer<Int> { "${it}月" })
        dayPicker.setData((dayStart..dayEnd).toList(), IWheelDataTransformer<Int> { "${it}日" })
    }

    private fun scrollToSelectedDate(anim: Boolean) {
        yearPicker.setSelectedItemPosition(selectedDate.year - startDate.year, anim)
        // Date.month is 0-based and monthStart 1-based, hence the +1. For example, April (month 3)
        // with monthStart 3 gives index 1.
        monthPicker.setSelectedItemPosition(selectedDate.month - monthStart + 1, anim)
        dayPicker.setSelectedItemPosition(selectedDate.date - dayStart, anim)
    }

    /**
     * Days in a 1-based month of a full year. Any value other than the listed months is treated as
     * February.
     */
    private fun daysOfDate(year: Int, month: Int) = when(month) {
        1, 3, 5, 7, 8, 10, 12 -> 31
        4, 6, 9, 11 -> 30
        else -> if(isBigYear(year)) 29 else 28
    }

    private fun daysOfDate(date: Date) = when(date.month + 1) {
        1, 3, 5, 7, 8, 10, 12 -> 31
        4, 6, 9, 11 -> 30
        else -> if(isBigYear(date.year + 1900)) 29 else 28
    }

    private fun isBigYear(year: Int): Boolean {
        // Gregorian leap rule: 2024 and 2000 are leap years, 1900 is not.
        return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)
    }
}
