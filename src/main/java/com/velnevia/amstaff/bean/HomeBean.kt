/*
 * Pairs approval and work-order to-do data; either may be null.
 */
package com.velnevia.amstaff.bean

data class HomeBean(
    var approval: TodoBean<TodoApprovalThings>?,
    var workOrder: TodoBean<TodoWorkorderThings>?
)
