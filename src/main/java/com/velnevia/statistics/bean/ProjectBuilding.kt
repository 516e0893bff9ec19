/*
 * A label/value node whose children hold further nodes, so instances form a tree of any depth.
 */
package com.velnevia.statistics.bean

data class ProjectBuilding(
        var label: String? = null,
        var value: String? = null,
        var children: MutableList<ProjectBuilding>? = null
)
