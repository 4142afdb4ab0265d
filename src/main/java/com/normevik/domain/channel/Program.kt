/*
 * Holds one scheduled program with its timing, descriptive metadata and playback flags, and is
 * Serializable so it can be passed as a whole. Three secondary constructors take smaller sets of
 * fields and delegate to the primary one. The fields they leave out are filled with zero, false,
 * empty strings or ProgramType.PAST. The formatting helpers give SimpleDateFormat the start and
 * end values, which it reads as epoch milliseconds, and print them as HH:mm in the default locale
 * and time zone. Progress is measured against the current time from TimeUtils.
 */
package com.normevik.domain.channel

import com.normevik.utils.TimeUtils
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Every property is a var, so callers can set the values the secondary constructors leave at
 * defaults after construction.
 */
data class Program(
    var id: String,
    var title: String,
    var shortDescription: String,
    var start: Long = 0,
    var end: Long = 0,
    var channelId: String,
    var image: String,
    var prLevel: Int = 0,
    var programType: ProgramType = ProgramType.PAST,
    var urlChannel: String = "",
    var canShowCatchUp: Boolean,
    var reference: String,
    var year: Int,
    var isnPvr: Boolean = false,
    var categories: List<String> = listOf(),
    var actors: List<String>? = listOf(),
    var seriesRef: String? = null,
    var guardTimeUI: Int = 0,
    var externalId: String,
    var country: String,
    var director: String,
    var formattedDuration: String
) : Serializable {

    /**
     * Does not pass actors or seriesRef, so these keep the primary defaults: an empty list and
     * null.
     */
    constructor(
        id: String,
        title: String,
        shortDescription: String,
        start: Long = 0,
        end: Long = 0,
        channelId: String,
        image: String) : this (
        id,
        title,
        shortDescription,
        start,
        end,
        channelId,
        image,
        prLevel = 0,
        programType = ProgramType.PAST,
        urlChannel = "",
        canShowCatchUp = false,
        categories = listOf(),
        guardTimeUI = 0,
        reference = "",
        year = 0,
        isnPvr = false,
        externalId = "",
        country = "",
        director ="",
        formattedDuration = "")

    /**
     * Adds year, the PVR flag, categories, actors and externalId to the minimal set. prLevel stays
     * 0, and country, director and formattedDuration stay empty.
     */
    constructor(
        id: String,
        title: String,
        shortDescription: String,
        start: Long = 0,
        end: Long = 0,
        channelId: String,
        image: String,
        year: Int,
        isnPvr: Boolean = false,
        categories: List<String>,
        actors: List<String>,
        externalId: String) : this (
        id,
        title,
        shortDescription,
        start,
        end,
        channelId,
        image,
        prLevel = 0,
        programType = ProgramType.PAST,
        urlChannel = "",
        canShowCatchUp = false,
        categories = categories,
        actors = actors,
        guardTimeUI = 0,
        reference = "",
        year = year,
        isnPvr = isnPvr,
        externalId = externalId,
        country = "",
        director ="",
        formattedDuration = "")

    /**
     * Extends the previous set with prLevel, country, director and formattedDuration. programType
     * is still always PAST, and canShowCatchUp is always false.
     */
    constructor(
        id: String,
        title: String,
        shortDescription: String,
        start: Long = 0,
        end: Long = 0,
        channelId: String,
        image: String,
        prLevel: Int,
        year: Int,
        isnPvr: Boolean = false,
        categories: List<String>,
        actors: List<String>,
        externalId: String,
        country: String,
        director: String,
        formattedDuration: String) : this (
        id,
        title,
        shortDescription,
        start,
        end,
        channelId,
        image,
        prLevel = prLevel,
        programType = ProgramType.PAST,
        urlChannel = "",
        canShowCatchUp = false,
        categories = categories,
        actors = actors,
        guardTimeUI = 0,
        reference = "",
        year = year,
        isnPvr = isnPvr,
        externalId = externalId,
        country = country,
        director = director,
        formattedDuration = formattedDuration)

    /**
     * Shows no date, so a program from 23:30 to 00:30 prints as "23:30-00:30".
     */
    fun getFormattedStartAndEnd(): String {
        val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        return String.format("%s-%s", timeFormat.format(start), timeFormat.format(end))
    }
    fun getFormattedStart(): String {
        val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        return String.format("%s", timeFormat.format(start))
    }
    fun getFormattedEnd(): String {
        val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        return String.format("%s", timeFormat.format(end))
    }
    /**
     * Not clamped: below 0 before start, above 100 after end. Equal start and end give 0.
     */
    val progressPercentage: Int
        get() = if (end == start) 0 else (100 * (TimeUtils.getNowEpoch() - start) / (end - start)).toInt() // porcentaje transcurrido del programa
    val formattedActors: String
        get() {
            // A null actors list skips the loop and returns "".
            var actorsString = ""
            actors?.forEachIndexed { i, actor ->
                actorsString += actor
                // Every actor except the last gets a comma, and every actor gets a space. So
                // ["A","B"] becomes "A, B " with a trailing space.
                if (i != actors?.size?.minus(1))
                    actorsString += ","
                actorsString += " "
            }
            return actorsString
        }
}
