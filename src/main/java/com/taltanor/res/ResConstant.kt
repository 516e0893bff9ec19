/*
 * Holds one app-wide string, NONE, kept as a reassignable var.
 */
package com.taltanor.res

object ResConstant {
    var NONE = "无"
}
