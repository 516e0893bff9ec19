/*
 * Links three meter picture kinds to fixed string keys.
 */
package com.velnevia.copymeter.bean

enum class PicType(val value: String) {
    WaterMeter("cb-waterImg"),
    GasMeter("cb-gasImg"),
    ElectricMeter("cb-eleImg")
}
