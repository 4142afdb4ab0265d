/*
 * Category subtype that passes assetList on as Category's assets and adds origin, originType and
 * serviceId.
 */
package com.normevik.domain.home.categories

import com.normevik.domain.channel.IAsset

class VodCategory(
    id: String,
    title: String,
    uri: String,
    includeChannelIds: List<String>,
    excludeChannelIds: List<String>,
    assetList: List<IAsset>,
    hasMoreItems: Boolean = false,
    val origin: String,
    val originType: String,
    val serviceId: String = ""
) : Category(id, title, uri, includeChannelIds, excludeChannelIds, assetList, hasMoreItems)
