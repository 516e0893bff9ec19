package com.velnevia.mylib.bean

/**
 * Each constant exposes an Int key and a String value.
 */
interface BaseEnum {
    fun getKey(): Int
    fun getValue(): String
}
