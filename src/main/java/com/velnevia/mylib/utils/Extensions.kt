package com.velnevia.mylib.utils

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Shown by the number formatters below for a null value.
 */
private const val EMPTY_NUMBER = "--"

fun Context.getCompatColor(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

@JvmName("getCompatColorOf")
fun getCompatColor(context: Context?, @ColorRes id: Int): Int = context!!.getCompatColor(id)

fun Context.getColors(@ColorRes id: Int): ColorStateList = ContextCompat.getColorStateList(this, id)!!

/**
 * Pixel size of a dimension resource, e.g. 12dp at density 2 gives 24.
 */
fun Context.getDimen(@DimenRes id: Int): Int = resources.getDimensionPixelSize(id)

@JvmName("getDimenOf")
fun getDimen(context: Context, @DimenRes id: Int): Int = context.getDimen(id)

/**
 * Rounds to the nearest pixel, e.g. 5dp at density 2.75 gives 14.
 */
fun Context.dp2px(dp: Float): Int = (dp * resources.displayMetrics.density + 0.5f).toInt()

@JvmName("dp2pxOf")
fun dp2px(context: Context, dp: Float): Int = context.dp2px(dp)

/**
 * dp to px with the system density, for code that has no Context at hand.
 */
fun getDp(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

@JvmName("getDpOf")
fun Int.getDp(): Int = getDp(this)

val Int.dp: Int
    @JvmName("dpOf") get() = getDp(this)

/**
 * A null or blank message shows nothing.
 */
fun Context.showToast(msg: String?) {
    if (!msg.isNullOrBlank()) Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}

fun Fragment.showToast(msg: String?) {
    context?.showToast(msg)
}

@JvmName("showToastOf")
fun showToast(context: Context, msg: String?) = context.showToast(msg)

fun Context.showShortToast(msg: String?) = showToast(msg)

fun Fragment.showShortToast(msg: String?) = showToast(msg)

fun Date.toyyyy_MM_dd(): String = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(this)

/**
 * Null for a null, NaN or infinite value.
 */
private fun Number?.toDecimal(): BigDecimal? = if (this is BigDecimal) this else this?.toString()?.toBigDecimalOrNull()

private fun Number?.scaled(scale: Int): String =
    toDecimal()?.setScale(scale, RoundingMode.HALF_UP)?.toPlainString() ?: EMPTY_NUMBER

/**
 * Two decimals, e.g. 12.5 gives "12.50".
 */
fun getPrice(price: Number?): String = price.scaled(2)

fun Number?.getPrice2(): String = scaled(2)

@JvmName("getPrice2Of")
fun getPrice2(price: Number?): String = price.getPrice2()

/**
 * Two decimals with an explicit sign for positive amounts, e.g. 69.5 gives "+69.50" and -30.5 gives
 * "-30.50"; zero has no sign.
 */
fun Number?.getSignPrice2(): String {
    val value = toDecimal() ?: return EMPTY_NUMBER
    return (if (value.signum() > 0) "+" else "") + value.getPrice2()
}

@JvmName("getSignPrice2Of")
fun getSignPrice2(price: Number?): String = price.getSignPrice2()

/**
 * Two decimals and the square-metre unit, e.g. 120 gives "120.00㎡".
 */
fun Number?.getArea(): String = toDecimal()?.scaled(2)?.plus("㎡") ?: EMPTY_NUMBER

@JvmName("getAreaOf")
fun getArea(area: Number?): String = area.getArea()

/**
 * A fraction shown as a percentage with two decimals, e.g. 0.605 gives "60.50%".
 */
fun Double?.getPercentHundred(): String =
    toDecimal()?.multiply(BigDecimal(100))?.scaled(2)?.plus("%") ?: EMPTY_NUMBER

@JvmName("getPercentHundredOf")
fun getPercentHundred(value: Double?): String = value.getPercentHundred()

/**
 * At most two decimals, scaled into 万 from 10000 and into 亿 from 100000000, e.g. 1234 gives
 * "1234", 25000 gives "2.5万" and 123456789 gives "1.23亿".
 */
fun Number?.getBigNumberStr(): String {
    val value = toDecimal() ?: return EMPTY_NUMBER
    val (scaled, unit) = when {
        value.abs() >= BigDecimal(100000000) -> value.divide(BigDecimal(100000000)) to "亿"
        value.abs() >= BigDecimal(10000) -> value.divide(BigDecimal(10000)) to "万"
        else -> value to ""
    }
    val text = scaled.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
    return text + unit
}

@JvmName("getBigNumberStrOf")
fun getBigNumberStr(value: Double?): String = value.getBigNumberStr()
