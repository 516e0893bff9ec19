/*
 * Two node kinds with keys 1 and 2, read through BaseEnum's key and value.
 */
package com.velnevia.copymeter.bean

import com.velnevia.mylib.bean.BaseEnum

/**
 * 项目树节点类型（OtherInfo.type）：项目下有楼栋，单栋楼直接是楼栋
 */
enum class EnumProjectType(override val key: Int, override val value: String) : BaseEnum {
    Project(1, "项目"),
    SingleBuiding(2, "单栋楼")
}
