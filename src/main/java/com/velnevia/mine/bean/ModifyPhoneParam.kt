/*
 * Groups a code with the old and new phone numbers, all nullable Strings.
 */
package com.velnevia.mine.bean

data class ModifyPhoneParam(
    var code: String? = null,
    var oldPhone: String? = null,
    var phone: String? = null
)
