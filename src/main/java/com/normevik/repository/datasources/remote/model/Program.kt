/*
 * Gson model of one scheduled programme as the remote service returns it, with nested rating,
 * broadcast period and editorial parts. Beyond the parsed fields it keeps a channel id set by the
 * caller. It derives an image URL, a progress percentage and an "HH:mm-HH:mm" time range from the
 * period. Both start and end are read from period on each call.
 */
package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName
import com.normevik.utils.TimeUtils
import java.text.SimpleDateFormat
import java.util.Locale

data class Program(
    @SerializedName("id")
    var id: String?,
    @SerializedName("Title")
    var title: String?,
    @SerializedName("Synopsis")
    var shortDescription: String = "",
    @SerializedName("Rating")
    var rating: Rating,
    @SerializedName("Year")
    var year: Int,
    @SerializedName("period")
    var period: Period?,
    @SerializedName("isCatchUpUI")
    var isCatchUpUI: Boolean?,
    @SerializedName("isnPvr")
    var isnPvr: Boolean?,
    @SerializedName("PromoImages")
    var attachments: List<String>,
    @SerializedName("contentRef")
    var reference: String?,
    @SerializedName("Categories")
    var categories: List<String> = emptyList(),
    @SerializedName("Actors")
    var actors: List<String> = emptyList(),
    @SerializedName("editorial")
    var editorial: Editorial? = null,
    @SerializedName("guardTimeUI")
    var guardTimeUI: String?
) {

    data class Rating(
        @SerializedName("code")
        var code: Int?,
        @SerializedName("precedence")
        var precedence: Int?,
        @SerializedName("Title")
        var title: String?
    )

    data class Period(
        @SerializedName("start")
        var start: Long?,
        @SerializedName("end")
        var end: Long?
    )

    data class Editorial(
        @SerializedName("seriesRef")
        val seriesRef: String?
    )

    /**
     * Filled from period once, in the init block below, and changed only through the setters.
     */
    private var start: Long? = null
    private var end: Long? = null
    /**
     * Not set by the constructor, so it stays empty until setChannelId is called.
     */
    private var channelId = ""

    init {
        start = period?.start
        end = period?.end
    }

    fun setChannelId(channelId: String) {
        this.channelId = channelId
    }

    fun getChannelId(): String {
        return channelId
    }

    fun getImage(): String {
        // Needs at least one promo image, since an empty attachments list throws
        // IndexOutOfBoundsException.
        return "http://imagenes.tv.example/${attachments[0]}"
    }

    /**
     * The result is not clamped: it is negative before start and above 100 after end. For example,
     * start 1000, end 2000 and now 1500 give 50. Equal start and end give 0.
     */
    fun getProgressPercentage(): Int {
        val now = TimeUtils.getNowEpoch()
        // Progress needs both ends of the period, because the span end - start is the divisor.
        getStart()?.let { start ->
            getEnd()?.let { end ->
                return if (end == start) 0 else (100 * (now - start) / (end - start)).toInt()
            }
        }
        return 0
    }

    fun setStart(start: Long?) {
        this.start = start
    }

    fun getStart(): Long? {
        // Reads period rather than the start field, so setStart has no effect on this result.
        val start = this.period?.start
        // Throws NullPointerException when period or its start is null.
        return start!!
    }

    fun setEnd(end: Long?) {
        this.end = end
    }

    fun getEnd(): Long? {
        // Reads period rather than the end field, so setEnd has no effect on this result.
        val end = this.period?.end
        // Throws NullPointerException when period or its end is null.
        return end!!
    }

    fun getFormattedStartAndEnd(): String {
        // Formats in the device's default locale and time zone.
        val df: SimpleDateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        getStart()?.let { start ->
            getEnd()?.let { end ->
                return String.format(
                    "%s-%s",
                    df.format(start * 1000),
                    df.format(end * 1000)
                )
            }
        }
        return ""
    }
}
