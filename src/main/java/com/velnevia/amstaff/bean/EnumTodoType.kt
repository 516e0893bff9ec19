/*
 * Defines two to-do categories, each with a numeric key, label and mutable type string.
 */
package com.velnevia.amstaff.bean

import com.velnevia.mylib.bean.BaseEnum

enum class EnumTodoType(override val key: Int, override val value: String, var type: String) : BaseEnum {
    WAITING_TODO_WORK_ORDER(5,"待我处理的工单","666"),
    WAINTING_CLOSE_WORK_ORDER(6,"待我关闭的工单","777");
}
