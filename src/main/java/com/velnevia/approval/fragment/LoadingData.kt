/*
 * Holds an id, a url and a name; only name can change.
 */
package com.velnevia.approval.fragment

data class LoadingData(
    val id: Long,
    val url: String,
    var name: String
)
