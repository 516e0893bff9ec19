/*
 * Small Android helpers: toasts that ignore null or empty text, a click shortcut, dp and sp to
 * pixel conversion, and two-decimal price strings. Each extension also has a top-level twin that
 * takes the receiver as an argument, under its own JVM name.
 */
package com.velnevia.frame.common

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import java.math.BigDecimal
import java.math.RoundingMode

fun Context.showToast(msg: String?) {
    if (!msg.isNullOrEmpty()) Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}

fun Fragment.showToast(msg: String?) {
    // With no attached context the call does nothing.
    context?.showToast(msg)
}

@JvmName("showToastIn")
fun showToast(context: Context, msg: String?) = context.showToast(msg)

fun View.click(listener: View.OnClickListener) = setOnClickListener(listener)

/**
 * Adding 0.5 before truncation rounds to the nearest pixel, so 10dp at density 2.75 gives 27.5 +
 * 0.5, which truncates to 28.
 */
fun Context.dp2px(dp: Float): Int = (dp * resources.displayMetrics.density + 0.5f).toInt()

@JvmName("dp2pxIn")
fun dp2px(context: Context, dp: Float): Int = context.dp2px(dp)

fun Context.sp2px(sp: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.displayMetrics)

/** Two decimals, e.g. 1234.5 -> "1234.50"; null -> "0.00". */
fun Double?.getPrice2(): String = BigDecimal.valueOf(this ?: 0.0).setScale(2, RoundingMode.HALF_UP).toPlainString()

@JvmName("getPrice2Of")
fun getPrice2(value: Double?): String = value.getPrice2()
