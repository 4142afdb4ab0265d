/*
 * Holds four text filter criteria, all defaulting to empty, and checks whether none is set.
 */
package com.normevik.domain.vod

data class FilterVod(
    val id: String = "",
    val title: String = "",
    var origin: String = "",
    var type: String = ""
) {
    fun isEmpty(): Boolean {
        return (this.id.isEmpty() && this.title.isEmpty() && this.origin.isEmpty() && this.type.isEmpty())
    }
}
