package com.velnevia.copymeter.bean

/**
 * 查询楼栋
 *
 *
 * @param types        	查询表类型
 * @param projectId		项目ID
 */
data class BuildingQueryBody(var types: MutableList<Int>, var projectId: String?)
