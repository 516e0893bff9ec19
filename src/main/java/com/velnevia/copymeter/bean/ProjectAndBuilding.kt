/*
 * Mutable record holding a label, a value and an optional OtherInfo; every field defaults to null.
 */
package com.velnevia.copymeter.bean

data class ProjectAndBuilding(
        var label: String? = null,
        var otherInfo: OtherInfo? = null,
        var firstWord: String? = null,
        var firstWordFirstChar: String? = null,
        var value: String? = null
)
