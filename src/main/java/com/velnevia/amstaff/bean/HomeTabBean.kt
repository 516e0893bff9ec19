/*
 * Adapts a title and two icon values, selected and unselected, to the tab library's
 * CustomTabEntity interface, returning each unchanged.
 */
package com.velnevia.amstaff.bean

import com.flyco.tablayout.listener.CustomTabEntity

class HomeTabBean(var title: String, var selectedIcon: Int, var unselectedIcon: Int) :
    CustomTabEntity {
    override fun getTabUnselectedIcon() = unselectedIcon

    override fun getTabSelectedIcon() = selectedIcon

    override fun getTabTitle(): String = title

}
