/*
 * Open base for home categories, holding channel id filters and a replaceable asset list.
 */
package com.normevik.domain.home.categories

import com.normevik.domain.channel.IAsset

open class Category(
    val id: String,
    val title: String,
    val uri: String,
    val includeChannelIds: List<String>,
    val excludeChannelIds: List<String>,
    var assets: List<IAsset>,
    val hasMoreItems: Boolean = false
){
    /**
     * No-argument form sets every list empty and hasMoreItems false.
     */
    constructor() : this("", "", "", emptyList(), emptyList(), emptyList(), false)
}
