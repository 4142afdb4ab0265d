/*
 * A serializable data holder for one recording that answers the IAsset interface. Most getters
 * read a stored field. Members it has no data for, such as cast, DRM token, start-over and
 * program, return empty strings, zero or null, and their setters do nothing. Placeholder instances
 * come from the no-argument constructor and the companion factory. The start and end values feed
 * both the "HH:mm" range text and the progress percentage.
 */
package com.normevik.domain.channel

import com.normevik.domain.AbstractItem
import com.normevik.utils.TimeUtils
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Locale

data class AssetRecording (

    var title: String,
    var synopsis: String,
    var url: String,
    var image: String,
    var smallImage: String?=null,
    private var id: String,
    var assetStatus: AssetStatus,
    var typeAsset: String = "RECORDING",
    var serieID:String?=null,
    var start: Long?=0,
    var end: Long?=0,
    var nameEpisode: String?,
    var status_2: RecordingType= RecordingType.NONE,
    var contentId: String?=null,
    var positionBookmark: String?="",
    var protected:Boolean=false,
    var prLevel:Int=0,
    var guardTimeUI: Int = 0,
    var year: Int = 0,
    private var ingestType: String = ""
) : AbstractItem(), IAsset, Serializable {

    /**
     * Fills the fifteen leading parameters in order: blank text, GUEST status, "RECORDING" type,
     * zero start and end, and RecordingType.NONE. The rest keep their defaults.
     */
    constructor() : this("", "","","", "", "",AssetStatus.GUEST,"RECORDING","",0,0,"",RecordingType.NONE,"","")

    companion object {
        // Builds an entry that carries only an id and a RecordingType. Its type "MORE", read back
        // through getType, sets it apart from real recordings.
        fun buildAddMoreItemsAsset(id: String, status:RecordingType) : AssetRecording{
            return AssetRecording("", "", "","", "", id,AssetStatus.GUEST,"MORE","",0,0,"",status)
        }
    }

    override fun getIdAsset(): String = id

    override fun setIdAsset(id: String) {
        this.id=id
    }
    override fun getTitleAsset(): String = title
    override fun getSynopsisAsset(): String = synopsis
    override fun getBookmarkId(): String? = null

    override fun getOriginAsset(): String = ""
    override fun getBackgroundImage(): String = image
    /**
     * Falls back to an empty string when no small image is set.
     */
    override fun getLogo(): String = smallImage?:""
    override fun getCast() = ""
    override fun getCreators() = ""
    override fun getUri(): String = url
    override fun getStartTime(): String = ""
    override fun getEndTime(): String = ""

    override fun getServiceId(): String = ""
    override fun getDisplayNumber() = 0
    override fun getStatus(): AssetStatus = assetStatus
    /**
     * Writes the same private id as setIdAsset, so getId and getIdAsset both see the change.
     */
    fun setId(id: String) {
        this.id=id
    }
    override fun getId(): String = id
    override fun setUri(uri: String) {
        url=uri
    }

    override fun getProgram(): Program? = null
    override fun setProgram(program: Program) {}
    override fun getPrlevel(): Int = prLevel
    override fun setLevel(level: Int) {
        prLevel=level
    }
    override fun setDrmToken(token: String) {
    }

    override fun getDrmToken(): String = ""
    override fun getSerieIDAsset(): String? = serieID
    override fun getOriginTypeAsset(): String = ""
    override fun getCurrentEvent(): Program? = null
    override fun getExtraInfo(): String = ""
    override fun startOverUrl(): String = ""
    override fun startOverTime(): Int  = 0

    override fun setNewStartOverUrl(url: String) {
    }

    override fun defaultStartOverUrl(): String = ""
    override fun getStartDate(): Long? = start
    override fun getEndDate(): Long? = end
    override fun getNameEpisodeAsset(): String? = nameEpisode
    override fun getFormattedStartAndEnd():String{
        // DateFormat treats a Long as epoch milliseconds in the default time zone, so start and
        // end must be non-null here.
        val formatter = SimpleDateFormat("HH:mm", Locale.getDefault())
        val formattedStartTime = formatter.format(this.start)
        val formattedEndTime = formatter.format(this.end)
        // Joins both times with a dash, e.g. "09:30-10:15".
        return String.format("%s-%s", formattedStartTime, formattedEndTime)
    }

    override fun getProgressPercentage(): Int {
        if(this.start != null && this.end != null && this.end != this.start){
            // Elapsed share of the span, e.g. start 1000, end 2000, now 1500 gives 50. It is not
            // clamped, so it goes below 0 before start and above 100 after end. It is 0 when end
            // equals start, and both must share the unit of TimeUtils.getNowEpoch().
            return (((TimeUtils.getNowEpoch() - (this.start ?: 0)) * 100) / ((this.end ?: 0) - (this.start ?: 0))).toInt()
        }
        // Reached when either bound is null or the span has zero length.
        return 0;
    }

    override fun getType(): String = typeAsset

    override fun setType(newValue: String) {
        typeAsset = newValue
    }

    /**
     * Held as text, defaulting to an empty string rather than null.
     */
    override fun getBookmarkPosition() : String? = positionBookmark
    override fun setBookmarkPosition(newValue: String){
        positionBookmark = newValue
    }

    override fun setIngestType(ingestType: String) {
        this.ingestType = ingestType
    }
    override fun getIngestType(): String = ingestType

    override fun getGuardTime(): Int = guardTimeUI
    /**
     * Stores the value that getGuardTime returns.
     */
    override fun setGuardTimeUIPosition(newValue: Int){ guardTimeUI = newValue}

}
