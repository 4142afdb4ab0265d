/*
 * Mutable holder for one bookmark record, with playback position and progress, optional series and
 * display fields, and environment values.
 */
package com.normevik.domain.bookmark

class BookmarkPost(
    var accountId: String,
    var bookmarkId: String,
    var ingestType: String,
    var position: Int,
    var progress: Int,
    var seriesOriginalId: String?,
    var season: String?,
    var episode: String?,
    var poster: String?,
    var posterOrigin: String?,
    var title: String,
    var rating: String?,
    var operationEnv: String,
    var operator: String,
    var county: String?,
    var mediaLiveToken: String,
) {
    /**
     * Fills every field with a non-null default: empty strings and zeros, except operationEnv
     * "prod", operator "K" and county "guest".
     */
    constructor(): this("","","",0,0,
        "","","","","","","",
        "prod","K","guest","")
}
