/*
 * Mutable holder pairing an optional building string with an optional list of Int types.
 */
package com.velnevia.statistics.bean

class HouseParam(
    var building: String?,
    var types: List<Int>?
)
