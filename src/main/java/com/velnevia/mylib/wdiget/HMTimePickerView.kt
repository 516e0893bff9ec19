/*
 * Shows an hour wheel (0–23) and a minute wheel (0–59) that start at the current time, and reports
 * each change through onTimeSelectedListener. Both wheels share this view as their selection
 * listener. onItemSelected tells them apart by view id, stores the position as the new hour or
 * minute, then scrolls both wheels back to the stored values. Because both data lists start at
 * zero, a wheel position equals the hour or minute it shows.
 */
package com.velnevia.mylib.wdiget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.aigestudio.wheelpicker.WheelPicker
import com.velnevia.mylib.R
import java.util.Calendar

class HMTimePickerView : LinearLayout, WheelPicker.OnItemSelectedListener {
    /**
     * Defaults to the current hour when the view is created, and only onItemSelected changes it
     * afterwards.
     */
    var selectedHour: Int = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        private set
    var selectedMinute: Int = Calendar.getInstance().get(Calendar.MINUTE)
        private set

    var onTimeSelectedListener: ((Int, Int) -> Unit)? = null

    /**
     * Called from every constructor. The layout is inflated and attached to this view before the
     * wheels are looked up by id.
     */
    private fun init(){
        LayoutInflater.from(context).inflate(R.layout.layout_hour_minute_picker, this, true).also {
            findViewById<WheelPicker>(R.id.date_picker_hour).apply {
                setData((0 until 24).toList(), HourTransformer)
            }
            findViewById<WheelPicker>(R.id.date_picker_minute).apply {
                setData((0 until 60).toList(), MinuteTransformer)
            }
            findViewById<WheelPicker>(R.id.date_picker_hour).setOnItemSelectedListener(this)
            findViewById<WheelPicker>(R.id.date_picker_minute).setOnItemSelectedListener(this)
            // Moves both wheels to the starting time without animation.
            scrollToSelectedDate(false)
        }
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    override fun onItemSelected(picker: WheelPicker, item: Any?, position: Int) {
        when (picker.id) {
            R.id.date_picker_hour -> {
                // The position is the hour because the list is 0 until 24, so position 9 means 9
                // o'clock.
                selectedHour = position
                onTimeSelectedListener?.invoke(position, selectedMinute)
            }
            R.id.date_picker_minute -> {
                selectedMinute = position
                onTimeSelectedListener?.invoke(selectedHour, selectedMinute)
            }
        }
        // Snaps both wheels to the stored values after every selection.
        scrollToSelectedDate(false)
    }

    private fun scrollToSelectedDate(anim: Boolean) {
        findViewById<WheelPicker>(R.id.date_picker_hour).setSelectedItemPosition(selectedHour, anim)
        findViewById<WheelPicker>(R.id.date_picker_minute).setSelectedItemPosition(selectedMinute, anim)
    }

}
