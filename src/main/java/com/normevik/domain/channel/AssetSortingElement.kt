/*
 * Holds one sort option: an id, a title, criteria text and a selected flag.
 */
package com.normevik.domain.channel

data class AssetSortingElement(

    val id: String,
    val title: String,
    val criteria: String,
    val selected: Boolean = false
)
