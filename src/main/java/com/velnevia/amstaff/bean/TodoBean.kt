/*
 * Wraps a nullable list of items with a nullable total count.
 */
package com.velnevia.amstaff.bean

data class TodoBean<T>(
    var items: List<T>? = null,
    var total: Int? = null
)
