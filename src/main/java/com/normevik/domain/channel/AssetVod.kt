/*
 * AssetVod holds one video-on-demand item as a mutable, serializable data class and exposes it
 * through IAsset. Most getters read either its own fields or the nested VodInfo, so rating,
 * synopsis, origin, dates and bookmark id come from vodInfo rather than from similarly named
 * top-level fields. Members for programs, start-over and display numbers return fixed empty
 * values, zero or null, and their setters do nothing.
 */
package com.normevik.domain.channel

import com.normevik.domain.AbstractItem
import com.normevik.utils.TextUtils
import java.io.Serializable

/**
 * As a data class, equals, hashCode and copy cover every primary constructor parameter, including
 * the private id and ingestType.
 */
data class AssetVod(
    var title: String,
    var url: String,
    private var id: String,
    var prLevel: Int,
    var assetStatus: AssetStatus,
    var typeAsset: String = "VOD",
    var subtype: String? = "",
    var posterImage: String = "",
    var posterImageOrigin: String = "",
    var landscapeImage: String = "",
    var vodInfo: VodInfo = VodInfo(),
    var token: String? = "",
    var originalId: String? = "",
    var positionBookmark: String? = "",
    var prName: String? = "",
    var isnPvr: Boolean = false,
    var guardTimeUI: Int = 0,
    var episodeNumber: Int = -1,
    var episodeTitle: String? = "",
    var productSuscriptions: List<String>? = emptyList(),
    private var ingestType: String = "",
    var servicesId: String = ""
) : AbstractItem(), IAsset, Serializable {

    /**
     * The positional arguments fill title through positionBookmark in order. Every later
     * parameter, from prName to servicesId, keeps its default value.
     */
    constructor() : this("", "", "", 0, AssetStatus.GUEST, "VOD", "", "", "", "", VodInfo(), "", "", "")

    /**
     * getIdAsset, setIdAsset, getId and setId all read or write the same private id.
     */
    override fun getIdAsset(): String = this.id
    override fun setIdAsset(id: String) {
            this.id = id
        }

    fun setId(id: String) {
        this.id = id
    }

    override fun getId(): String {
        return this.id
    }

    override fun getTitleAsset(): String = this.title

    override fun getSynopsisAsset(): String = this.vodInfo.synopsis ?: ""

    /**
     * The landscape image is preferred. When landscapeImage is empty, the poster is returned, even
     * if that is also empty.
     */
    override fun getBackgroundImage(): String = if (this.landscapeImage.isNotEmpty()) this.landscapeImage else this.posterImage

    override fun getCast(): String = this.vodInfo.getFormattedCast()

    override fun getCreators(): String = this.vodInfo.getFormattedCreators()

    override fun getLogo(): String = this.posterImage

    override fun getUri(): String = this.url
    override fun setUri(uri: String) {
            this.url = uri
        }

    override fun getStatus(): AssetStatus = this.assetStatus

    /**
     * The rating comes from vodInfo, not the prLevel field. setLevel writes that same vodInfo
     * rating, so the two stay in step while prLevel is left untouched.
     */
    override fun getPrlevel(): Int = this.vodInfo.rating

    override fun getFormattedStartAndEnd(): String = ""
    override fun getNameEpisodeAsset(): String = ""

    override fun setLevel(level: Int) {
        vodInfo.rating = level
    }


    override fun getOriginAsset(): String = this.vodInfo.origin

    override fun getOriginTypeAsset(): String = this.vodInfo.originType

    /**
     * The result always ends with a trailing separator. For example, a transformed subgenre
     * "Drama" and a year of 2010 give "Drama | 2010 | ".
     */
    override fun getExtraInfo(): String = TextUtils.textTransform(vodInfo.subgenre) + " | " + vodInfo.year + " | "


    override fun getType(): String = this.typeAsset
    override fun setType(newValue: String) {
            this.typeAsset = newValue
        }

    override fun getStartDate(): Long? = this.vodInfo.eventStart

    override fun getEndDate(): Long? = this.vodInfo.eventEnd

    override fun getProgram(): Program? {
        return null
    }

    override fun setProgram(program: Program) {

    }

    override fun getProgressPercentage(): Int = 0

    override fun getBookmarkId(): String = this.vodInfo.bookmarkId

    override fun getDrmToken(): String {
            // A null token is reported as an empty string, so callers never receive null.
            return this.token ?:""
    }
    override fun setDrmToken(token: String) {
            this.token = token
        }

    override fun getBookmarkPosition(): String {
            // A null positionBookmark is reported as an empty string, in the same way as the
            // token.
            return this.positionBookmark ?: ""
    }
    override fun setBookmarkPosition(newValue: String) {
            this.positionBookmark = newValue
        }

    /**
     * This returns the value last written by setGuardTimeUIPosition, or 0 by default.
     */
    override fun getGuardTime(): Int = this.guardTimeUI


    override fun setGuardTimeUIPosition(newValue: Int) {
        guardTimeUI = newValue
    }

    override fun setIngestType(ingestType: String) {
        this.ingestType = ingestType
    }

    override fun getIngestType(): String {
        return this.ingestType
    }

    override fun getServiceId(): String {
        return this.servicesId
    }

    override fun startOverUrl(): String {
        return ""
    }

    override fun startOverTime(): Int {
        return 0
    }

    override fun setNewStartOverUrl(url: String) {

    }

    override fun defaultStartOverUrl(): String {
        return ""
    }

    override fun getCurrentEvent(): Program? = null

    override fun getDisplayNumber(): Int = 0
    override fun getEndTime(): String = ""
    override fun getStartTime(): String = ""


    override fun getSerieIDAsset(): String? = null

     companion object {
        /**
         * Builds a placeholder item marked by typeAsset "MORE", with empty strings, GUEST status
         * and a VodInfo carrying only the given origin and origin type.
         */
        fun buildAddMoreItemsAsset(id: String, origin : String, originType : String) : AssetVod{

            // Fields not named here keep their constructor defaults. For example, episodeNumber
            // stays -1 and token stays empty.
            return AssetVod(title = "", url = "", id = id, prLevel = 0, assetStatus = AssetStatus.GUEST,
                typeAsset = "MORE", subtype = "", posterImage = "", posterImageOrigin = "", landscapeImage = "",
                vodInfo = VodInfo().also { it.origin = origin; it.originType = originType });
        }
    }

}
