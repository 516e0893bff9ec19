/*
 * Pairs an integer key with a string value for enum-like types.
 */
package com.velnevia.mylib.bean

interface BaseEnum {
    val key: Int
    val value: String
}
