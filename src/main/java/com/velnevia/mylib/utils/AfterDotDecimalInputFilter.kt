package com.velnevia.mylib.utils

import android.text.InputFilter
import android.text.Spanned

class AfterDotDecimalInputFilter(val sizeAfterDot: Int = 2): InputFilter{
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence {
        // Checks the text as it would be after this edit, the replaced range removed. For example,
        // with 2 places, "12.345" is rejected and "12.34" is kept.
        val destStr = StringBuilder(dest).delete(dstart, dend).insert(dstart, source, start, end).toString()
        var dotIndex = destStr.indexOf('.');
        if(dotIndex < 0){
            return source;
        } else if(dotIndex >= 0 && dotIndex < destStr.length - sizeAfterDot - 1){
            return "";
        } else {
            return source
        }
    }
}
