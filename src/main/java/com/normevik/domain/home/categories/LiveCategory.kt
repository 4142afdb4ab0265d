/*
 * Adds no fields or behaviour and forwards every argument unchanged to Category, so only its
 * runtime type marks a category as live.
 */
package com.normevik.domain.home.categories

import com.normevik.domain.channel.IAsset

class LiveCategory(
    id: String,
    title: String,
    uri: String,
    includeChannelIds: List<String>,
    excludeChannelIds: List<String>,
    assets: List<IAsset>,
    hasMoreItems: Boolean = false
) : Category(id, title, uri, includeChannelIds, excludeChannelIds, assets, hasMoreItems)
