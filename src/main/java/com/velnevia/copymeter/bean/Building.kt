/*
 * Mutable building entry whose three fields all default to null.
 */
package com.velnevia.copymeter.bean

data class Building(
    var buildingId: String? = null,
    var buildingName: String? = null,
    var firstWord: String? = null
)
