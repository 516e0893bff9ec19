/*
 * Formats a minute for the minute wheel by appending 分, so 5 shows as 5分.
 */
package com.velnevia.mylib.wdiget

import com.aigestudio.wheelpicker.IWheelDataTransformer

internal object MinuteTransformer : IWheelDataTransformer<Int> {
    override fun transform(minute: Int): String {
        return "${minute}分"
    }
}
