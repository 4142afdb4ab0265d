package com.normevik.domain.asset

object AssetTypes {
    const val ASSET = "ASSET"
    const val LIVE = "LIVE"
    const val VOD = "VOD"
    const val RECORDING = "RECORDING"
    const val SEASON = "season"
    const val SEARCH = "SEARCH"
    const val MORE = "MORE"
    const val LIVE_CATCHUP = "LIVE_CATCHUP"
    const val LIVE_START_OVER = "LIVE_START_OVER"
    /**
     * The value is "EVENT", not the constant's name.
     */
    const val CATALOGUE_EVENT = "EVENT"
    const val CATALOGUE_SHOW = "TV_SHOW"
    /**
     * The values of SEASON, PLAIN and CONTENT are lowercase, unlike the others, so comparisons
     * must keep the case.
     */
    const val PLAIN = "plain" //Extended assets type
    const val CONTENT =
        "content"   //Extended assets' content type for backend regarding search process. It is different to @assetType.plain.
}
