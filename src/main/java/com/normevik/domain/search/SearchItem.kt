/*
 * Adapts a search result to IAsset. Only the name, image, start and end times, type and ingest
 * type carry data, and the other getters return fixed empty, zero or null values. Clock times are
 * formatted in the device default locale and time zone. The combined start-and-end label also
 * checks the app language through the application context.
 */
package com.normevik.domain.search

import android.content.Context
import com.normevik.App
import com.normevik.domain.channel.AssetStatus
import com.normevik.domain.channel.IAsset
import com.normevik.domain.channel.Program
import com.normevik.utils.LocaleHelper
import com.normevik.utils.TimeUtils
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Start and end are passed straight to SimpleDateFormat, so they are read as epoch milliseconds.
 */
class SearchItem(
    val name: String,
    val channel: String,
    val imageUrl: String?,
    private val start: Long,
    private val end: Long,
    private var ingestType: String = "",
) : IAsset {

    override fun getTitleAsset(): String? {
        return name
    }

    override fun getBackgroundImage(): String? {
        // A null image URL becomes an empty string, so callers never get null from this getter.
        return imageUrl ?: ""
    }

    override fun getUri(): String? {
        return ""
    }

    override fun setUri(uri: String) {
        TODO("Not yet implemented")
    }

    override fun getServiceId(): String? {
        return ""
    }

    override fun getOriginTypeAsset(): String? {
        return ""
    }

    override fun getIdAsset(): String? {
        return ""
    }

    override fun setIdAsset(id: String) {
    }


    override fun getSynopsisAsset(): String? {
        return ""
    }

    override fun getOriginAsset(): String? {
        return ""
    }

    override fun getExtraInfo(): String? {
        return ""
    }

    override fun getStartTime(): String? {
        // Multiplying by 1 leaves start unchanged, and the Long is formatted as epoch milliseconds
        // as 24-hour time, such as 09:05.
        return SimpleDateFormat("HH:mm", Locale.getDefault()).format(start.times(1))
    }

    override fun getEndTime(): String? {
        return SimpleDateFormat("HH:mm", Locale.getDefault()).format(end.times(1))
    }

    override fun getStatus(): AssetStatus? {
        // Every search item reports the guest status.
        return AssetStatus.GUEST
    }

    override fun getLogo(): String? {
        return ""
    }

    override fun getBookmarkId(): String? {
        return null
    }

    override fun getBookmarkPosition(): String? {
        return null
    }

    override fun setBookmarkPosition(newValue: String) {
    }

    override fun startOverTime(): Int {
        return 0
    }

    override fun startOverUrl(): String? {
        return ""
    }

    override fun getNameEpisodeAsset(): String? {
        return ""
    }

    override fun getGuardTime(): Int {
        return 0
    }

    override fun getDisplayNumber(): Int {
        return 0
    }

    override fun setGuardTimeUIPosition(newValue: Int) {
    }

    override fun getType(): String? {
        // The type is fixed, and setType does not change it.
        return "SEARCH"
    }

    override fun setType(newValue: String) {
    }

    override fun getProgram(): Program? {
        // There is no program behind a search item, so callers must handle null here and in
        // getCurrentEvent.
        return null
    }

    override fun setProgram(program: Program) {
    }

    override fun getStartDate(): Long? {
        // Returns the raw epoch value, while getStartTime returns the formatted clock time.
        return start
    }

    override fun getEndDate(): Long? {
        return end
    }

    override fun getDrmToken(): String? {
        return ""
    }

    override fun setDrmToken(token: String) {
    }

    override fun getFormattedStartAndEnd(): String? {
        // Builds a label such as "Monday 07 | 20:00-21:30": the weekday and two-digit day come
        // from start, followed by the start and end times.
        val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
        val fullDate = SimpleDateFormat("EEEE", Locale.getDefault()).format(start.times(1))
        val numberOfMonth = SimpleDateFormat("dd", Locale.getDefault()).format(start.times(1))

        // Throws NullPointerException if App.get() returns null.
        val context: Context = App.get()!!.applicationContext
        return run {
            var fullName: String?
            if (LocaleHelper.getLanguage(context) == "pt") {
                // Short Portuguese weekday names; unknown names stay as they are
                fullName = when (fullDate) {
                    "segunda-feira" -> "2aF"
                    "terça-feira" -> "3aF"
                    "quarta-feira" -> "4aF"
                    "quinta-feira" -> "5aF"
                    "sexta-feira" -> "6aF"
                    "sábado" -> "sáb"
                    "domingo" -> "dom"
                    else -> fullDate
                }
            }else{
                // In other languages, only the first letter is upper-cased, so "monday" becomes
                // "Monday".
                fullName = fullDate.substring(0, 1).uppercase(Locale.getDefault()) + fullDate.substring(1)
            }


            // For Portuguese, this gives a label such as "6aF 12 | 20:00-21:30".
            String.format(
                "%s | %s-%s",
                fullName + " " + numberOfMonth,
                sdf.format(start.times(1)),
                sdf.format(end.times(1))
            )
        }
    }

    /**
     * Gives (now - start) * 100 / (end - start), truncated, in the same unit as start and end. For
     * example, start 1000, end 2000 and now 1500 give 50. Before start or after end the result
     * falls outside 0..100. Equal start and end give 0.
     */
    override fun getProgressPercentage(): Int {
        val nowEpoch = TimeUtils.getNowEpoch()
        // The product 100 * (now - start) is computed in Long before toInt, so large millisecond
        // gaps do not overflow Int first.
        return if (end == start) 0 else (100 * (nowEpoch - start) / (end - start)).toInt()
    }

    override fun setIngestType(ingestType: String) {
        // The ingest type is the only field changed after construction, and it starts as an empty
        // string.
        this.ingestType = ingestType
    }

    override fun getIngestType(): String {
        return ingestType
    }

    override fun getCurrentEvent(): Program? {
        return null
    }

    override fun getPrlevel(): Int {
        return 0
    }

    override fun setLevel(level: Int) {
    }

    override fun getCast(): String? {
        return ""
    }

    override fun getCreators(): String? {
        return ""
    }

    override fun getSerieIDAsset(): String? {
        return ""
    }

    override fun defaultStartOverUrl(): String? {
        return ""
    }

    override fun setNewStartOverUrl(url: String) {
    }
}
