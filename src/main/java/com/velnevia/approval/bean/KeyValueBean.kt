/*
 * Pairs an integer key with a required text value; keyStr is optional and defaults to null.
 */
package com.velnevia.approval.bean

data class KeyValueBean(
    var key: Int,
    var value: String,
    var keyStr: String? = null
)
