/*
 * Holds up to seven nullable results of any types, each settable later.
 */
package com.velnevia.approval.network

data class ApiMerge<A1, A2, A3, A4, A5, A6, A7>(
    var a: A1? = null,
    var b: A2? = null,
    var c: A3? = null,
    var d: A4? = null,
    var e: A5? = null,
    var f: A6? = null,
    var g: A7? = null
)
