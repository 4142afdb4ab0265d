/*
 * Models a live channel asset that holds its metadata, playback URLs, DRM token and list of
 * Program events, and serves them through IAsset. Most getters read a mutable property directly,
 * while many IAsset members return an empty string, zero or null. lastStartOverUrl is set in init
 * to the constructed startOverUrl, so setNewStartOverUrl can replace startOverUrl while
 * defaultStartOverUrl still returns the first value. getCurrentEvent chooses a program by the
 * current time, but getProgram returns the head of the list that setProgram prepends to.
 */
package com.normevik.domain.channel

import com.normevik.domain.AbstractItem
import com.normevik.utils.DateUtils
import java.io.Serializable

data class AssetLive(
    var title: String,
    var url: String,
    var image: String,
    var carouselImage: String? = null,
    internal var id: String,
    var events: List<Program>,
    var prLevel: Int,
    var assetStatus: AssetStatus,
    var typeAsset: String = "LIVE",
    var posterImage: String = "",
    var landscapeImage: String = "",
    var startOverUrl: String,
    var catchUpUrl: String,
    var startOverWindow: Int,
    var positionBookmark: String? = "",
    var tokenDRM: String? = "",
    var display_number: Int = 0,
    var lastStartOverUrl:String? = "",
    var guardTimeUI : Int = 0,
    var isFavourite: Boolean = false,
    private var ingestType: String = "",
) : AbstractItem(), IAsset, Serializable {

    /**
     * Because init runs after the constructor properties are assigned, any lastStartOverUrl
     * argument passed in is overwritten here.
     */
    init {
        // The original start-over url is kept as the fallback default
        lastStartOverUrl = startOverUrl
    }

    //Default asset
    constructor() : this("", "", "", null, "", emptyList(), 0, AssetStatus.GUEST, "LIVE", "", "", "", "", 0, "", "",0,"",0,false)

    override fun getIdAsset(): String = id
    override fun setIdAsset(value: String) { id = value }

    override fun getTitleAsset(): String = title

    override fun getBackgroundImage(): String = image

    /**
     * A null carousel image is reported as an empty string.
     */
    override fun getLogo(): String = carouselImage ?: ""

    override fun getUri(): String = url

    override fun getStatus(): AssetStatus = assetStatus

    fun setId(id: String) {
        this.id = id
    }

    override fun getId(): String = id

    override fun setUri(uri: String) {
        url = uri
    }

    override fun startOverUrl(): String = startOverUrl
    override fun setNewStartOverUrl(url: String) {
        startOverUrl = url
    }

    override fun startOverTime(): Int = startOverWindow

    override fun getCurrentEvent(): Program? {
        val currentDate = DateUtils.getCurrentDateInMillis()
        // The window includes the start and excludes the end: with start 1000 and end 2000, a time
        // of 2000 is not current. If windows overlap, the earliest match in list order wins, and
        // the result is null when nothing matches.
        return events.firstOrNull { currentDate >= it.start && it.end > currentDate }
    }

    override fun getProgram(): Program? = if(events.isNotEmpty()) events.first() else null

    override fun setProgram(program: Program) {
        // A new list is built rather than changing events in place, with the program at index 0 so
        // getProgram returns it. The same program is not checked for or removed, so it can appear
        // twice.
        val newList = arrayListOf<Program>()
        newList.add(0,program)
        newList.addAll(events)
        events = newList
    }

    override fun getPrlevel(): Int = prLevel

    override fun setLevel(level: Int) {
        prLevel = level
    }

    override fun getType(): String = typeAsset
    override fun setType(newValue: String) {
        typeAsset = newValue
    }

    override fun getDrmToken(): String = tokenDRM ?: ""
    override fun setDrmToken(token: String) {
        tokenDRM = token
    }

    override fun getDisplayNumber(): Int = display_number

    override fun getBookmarkId(): String? = null

    override fun getBookmarkPosition(): String? = null

    override fun setBookmarkPosition(newValue: String) {}

    override fun getSerieIDAsset(): String? = null

    /**
     * The value falls back to startOverUrl only when lastStartOverUrl has been set to null; an
     * empty string is returned as it is.
     */
    override fun defaultStartOverUrl(): String = lastStartOverUrl ?: startOverUrl

    override fun setIngestType(ingestType: String) {
        this.ingestType = ingestType
    }

    override fun getIngestType(): String = ingestType

    override fun getSynopsisAsset(): String = ""

    override fun getOriginTypeAsset(): String = ""

    override fun getOriginAsset(): String = ""

    override fun getExtraInfo(): String = ""

    override fun getNameEpisodeAsset(): String = ""

    override fun getFormattedStartAndEnd(): String = ""

    override fun getProgressPercentage(): Int = 0

    override fun getGuardTime(): Int = guardTimeUI

    override fun setGuardTimeUIPosition(newValue: Int) {
        guardTimeUI = newValue
    }

    override fun getCast(): String  = ""

    override fun getCreators(): String  = ""

    override fun getStartDate(): Long? = null

    override fun getEndDate(): Long? = null

    override fun getStartTime(): String = ""

    override fun getEndTime(): String = ""

    override fun getServiceId(): String = ""

}
