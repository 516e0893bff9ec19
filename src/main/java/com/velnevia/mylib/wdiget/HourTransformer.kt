/*
 * Formats an hour for the hour wheel by appending 时, so 9 shows as 9时.
 */
package com.velnevia.mylib.wdiget

import com.aigestudio.wheelpicker.IWheelDataTransformer

internal object HourTransformer : IWheelDataTransformer<Int> {
    override fun transform(hour: Int): String {
        return "${hour}时"
    }
}
