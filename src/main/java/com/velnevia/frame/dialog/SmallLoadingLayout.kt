/*
 * A UKLoadingLayout variant that draws its progress at 24dp instead of 40dp and leaves everything
 * else unchanged.
 */
package com.velnevia.frame.dialog

import android.content.Context
import android.util.AttributeSet

/**
 * Describe : SmallLoadingLayout  小尺寸的 UKLoadingLayout（用于筛选列表等小区域）
 */
class SmallLoadingLayout : UKLoadingLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override val progressSize: Int get() = 24
}
