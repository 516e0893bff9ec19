/*
 * Holds one bill cycle's begin and end times as nullable strings.
 */
package com.velnevia.approval.bean

data class BillCycleDateRanges(var begin: String? = null, //开始时间
                               var end: String? = null)   //结束时间
