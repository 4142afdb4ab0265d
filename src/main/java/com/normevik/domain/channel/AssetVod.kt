package com.normevik.domain.channel

import com.normevik.domain.AbstractItem
import com.normevik.utils.TextUtils
import java.io.Serializable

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
     * Sets the first fourteen fields positionally, with empty strings and GUEST status; the
     * remaining fields keep their declared defaults.
     */
    constructor() : this("", "", "", 0, AssetStatus.GUEST, "VOD", "", "", "", "", VodInfo(), "", "", "")

    /**
     * idAsset, setId and getId all read and write the same private id.
     */
    override var idAsset: String
        get() = this.id
        set(id) {
            this.id = id
        }

    fun setId(id: String) {
        this.id = id
    }

    override fun getId(): String {
        return this.id
    }

    override val titleAsset: String
        get() = this.title

    override val synopsisAsset: String
        get() = this.vodInfo.synopsis ?: ""

    /**
     * An empty landscapeImage falls back to posterImage, so the background is empty only when both
     * are empty.
     */
    override val backgroundImage: String
        get() = if (this.landscapeImage.isNotEmpty()) this.landscapeImage else this.posterImage

    override val cast: String
        get() = this.vodInfo.formattedCast

    override val creators: String
        get() = this.vodInfo.formattedCreators

    override val logo: String
        get() = this.posterImage

    override var uri: String
        get() = this.url
        set(uri) {
            this.url = uri
        }

    override val status: AssetStatus
        get() = this.assetStatus

    /**
     * The rating exposed here and written by setLevel lives in vodInfo.rating, so it can differ
     * from the prLevel property.
     */
    override val prlevel: Int
        get() = this.vodInfo.rating

    override val formattedStartAndEnd: String
        get() = ""
    override val nameEpisodeAsset: String
        get() = ""

    override fun setLevel(level: Int) {
        vodInfo.rating = level
    }


    override val originAsset: String
        get() = this.vodInfo.origin

    override val originTypeAsset: String
        get() = this.vodInfo.originType

    /**
     * The result always ends with a separator, e.g. "<subgenre text> | 2010 | " for year 2010.
     */
    override val extraInfo: String
        get() = TextUtils.textTransform(vodInfo.subgenre) + " | " + vodInfo.year + " | "


    override var type: String
        get() = this.typeAsset
        set(newValue) {
            this.typeAsset = newValue
        }

    override val startDate: Long?
        get() = this.vodInfo.eventStart

    override val endDate: Long?
        get() = this.vodInfo.eventEnd

    /**
     * A VOD asset has no program: getProgram always returns null and setProgram discards its
     * argument.
     */
    override fun getProgram(): Program? {
        return null
    }

    override fun setProgram(program: Program) {

    }

    override val progressPercentage: Int
        get() = 0

    override val bookmarkId: String
        get() = this.vodInfo.bookmarkId

    override var drmToken: String
        get() {
            // A null token reads as an empty string, so callers never see null.
            return this.token ?:""
        }
        set(token) {
            this.token = token
        }

    override var bookmarkPosition: String
        get() {
            // A null positionBookmark reads as an empty string.
            return this.positionBookmark ?: ""
        }
        set(newValue) {
            this.positionBookmark = newValue
        }

    override val guardTime: Int
        get() = this.guardTimeUI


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

    override val currentEvent: Program?
        get() = null

    override val displayNumber: Int
        get() = 0
    override val endTime: String
        get() = ""
    override val startTime: String
        get() = ""


    override val serieIDAsset: String?
        get() = null

     companion object {
        /**
         * Builds a placeholder item marked by typeAsset "MORE", with empty strings, GUEST status
         * and an empty VodInfo.
         */
        fun buildAddMoreItemsAsset(id: String, origin : String, originType : String) : AssetVod{

            return AssetVod(title = "", url = "", id = id, prLevel = 0, assetStatus = AssetStatus.GUEST,
                typeAsset = "MORE", subtype = "", posterImage = "", posterImageOrigin = "", landscapeImage = "",
                vodInfo = VodInfo());
        }
    }

}
