/*
 * Holds a user's profile: ids, department, position, role, email, job number, name and phone.
 * Every field is a nullable String that defaults to null.
 */
package com.velnevia.mine.bean

data class MineInfo(
    var createTime: String? = null,
    var departmentId: String? = null,
    var deptName: String? = null,
    var id: String? = null,
    var positionId: String? = null,
    var positionName: String? = null,
    var roleId: String? = null,
    var roleName: String? = null,
    var userEmail: String? = null,
    var userJobNum: String? = null,
    var userName: String? = null,
    var userPhone: String? = null
)
