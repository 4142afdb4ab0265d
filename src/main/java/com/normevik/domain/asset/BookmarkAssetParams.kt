/*
 * Bundles an asset with an integer position; data-class equality compares both fields.
 */
package com.normevik.domain.asset

import com.normevik.domain.channel.IAsset

data class BookmarkAssetParams(val position: Int, val asset: IAsset)
