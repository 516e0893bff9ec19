/*
 * Holds the icon, title, id and type of one statistics list entry.
 */
package com.velnevia.statistics.bean

data class StatisticsList(
    var icon: Int? = null,
    var title: String? = null,
    var id: String? = null,
    var type: Int? = null,
) {
    /**
     * Stores key as type and leaves id null.
     */
    constructor(icon: Int?, title: String?, key: Int?) : this(icon, title, null, key)
}
