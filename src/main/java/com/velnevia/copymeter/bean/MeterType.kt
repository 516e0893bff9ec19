/*
 * Lists three meter kinds, each with a fixed integer value.
 */
package com.velnevia.copymeter.bean

enum class MeterType(val value: Int) {
    Water(1),
    Electric(2),
    Gas(3)
}
