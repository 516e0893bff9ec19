/*
 * Role entry carrying a mutable selection flag that toggle flips.
 */
package com.velnevia.workorder.bean

data class RoleInfo(
    val description: String?,
    val id: String?,
    val name: String?,
    var isChoice: Boolean = false
){
    fun toggle() {
        isChoice = !isChoice
    }
}
