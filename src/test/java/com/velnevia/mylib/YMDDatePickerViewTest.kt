/*
 * Checks that the year-month-day wheels clamp the day to the length of a shorter month or a
 * non-leap year.
 */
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
    fun aShorterMonthOrYearKeepsTheDayInIt() {
        val picker = YMDDatePickerView(launch(AppCompatActivity::class.java))
        // The deprecated Date constructor counts years from 1900 and months from 0, so this is 31
        // January 2024.
        picker.setSelectedDate(Date(124, 0, 31))
        picker.setSelectedYMDHM(month = 2)
        // February 2024 has 29 days, so the 31st becomes the 29th.
        assertEquals(Date(124, 1, 29), picker.getSelectedDate())
        picker.setSelectedYMDHM(year = 2023)
        // February 2023 has 28 days; the month wheel still shows 2.
        assertEquals(Date(123, 1, 28), picker.getSelectedDate())
        val month = picker.findViewById<WheelPicker>(R.id.date_picker_month)
        assertEquals(2, month.data[month.selectedItemPosition])
    }
}
