package com.velnevia.approval.bean

import com.flyco.tablayout.listener.CustomTabEntity

/**
 * 自定义tablayout实体类
 *
 * @param title  标题
 * @param selectedIconRes  选中的图标
 * @param unSelectedIconRes 未选中的图标
 */
class TabEntity(
    val title: String,// 标题
    val selectedIconRes:Int=0,//选中图标
    val unSelectedIconRes:Int=0//未选中图标
) : CustomTabEntity {

    /**
     * Exposes the title through the CustomTabEntity contract.
     */
    override fun getTabTitle(): String {
       return  title
    }

    /**
     * Returns 0 unless an icon resource id was passed to the constructor.
     */
    override fun getTabSelectedIcon(): Int {
       return  selectedIconRes
    }

    override fun getTabUnselectedIcon(): Int {
        return unSelectedIconRes
    }

}
