package com.velnevia.mylib

import androidx.appcompat.app.AppCompatActivity
import com.aigestudio.wheelpicker.WheelPicker
import com.velnevia.mylib.wdiget.YMDDatePickerView
import com.velnevia.testing.AppTest
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test

/** The year-month-day wheels of the date dialog. */
class YMDDatePickerViewTest : AppTest() {

    @Test
    fun settingAShorterMonthAndADayFromThe31st() {
        val picker = YMDDatePickerView(launch(AppCompatActivity::class.java))
        picker.setSelectedDate(Date(124, 0, 31))
        picker.setSelectedYMDHM(month = 2, day = 10)
        assertEquals(Date(124, 1, 10), picker.getSelectedDate())
        picker.setSelectedYMDHM(month = 3, day = 31)
        picker.setSelectedYMDHM(month = 4, day = 5)
        assertEquals(Date(124, 3, 5), picker.getSelectedDate())
        val month = picker.findViewById<WheelPicker>(R.id.date_picker_month)
        assertEquals(4, month.data[month.selectedItemPosition])
    }
}
