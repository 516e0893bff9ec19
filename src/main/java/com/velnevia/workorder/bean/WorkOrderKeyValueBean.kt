/*
 * Mutable pairing of an integer key with a string value.
 */
package com.velnevia.workorder.bean

data class WorkOrderKeyValueBean(
    var key: Int,
    var value: String
)
