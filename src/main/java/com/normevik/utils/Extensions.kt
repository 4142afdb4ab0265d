/*
 * Standalone extension helpers with no shared state: flattening flows, showing and hiding views,
 * limiting snackbar lines, converting between dates, epoch milliseconds and UTC timestamp strings,
 * Gson round trips, and checking picture-in-picture support.
 */
package com.normevik.utils

import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.normevik.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flattenConcat
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/**
 * Each value is wrapped in a one-element flow and concatenated, so this acts as a sequential
 * suspend map whose outputs keep upstream order.
 */
fun <T, R> Flow<T>.flowFlatMap(transform: suspend (T) -> R): Flow<R> =
    map { flowOf(transform(it)) }.flattenConcat()

/**
 * flattenConcat collects each inner flow fully before starting the next, so inner flows never
 * interleave.
 */
fun <T, R> Flow<T>.flowFlatMapTransform(transform: suspend (T) -> Flow<R>): Flow<R> =
    map { transform(it) }.flattenConcat()

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    // GONE also removes the view from layout, unlike INVISIBLE.
    visibility = View.GONE
}

fun Snackbar.setMaxLines(lines: Int): Snackbar {
    // Looks up the Material text view inside the snackbar's layout and returns the snackbar so
    // calls can be chained.
    val snackText = view.findViewById<TextView>(R.id.snackbar_text)
    snackText.maxLines = lines
    return this
}


/**
 * A null receiver formats the current time, and the pattern is applied with the device's default
 * locale.
 */
fun Date?.format(format: String): String {
    return SimpleDateFormat(format, Locale.getDefault()).format(this ?: Date())
}

/**
 * A null receiver gives the current time.
 */
fun Long?.toDate(): Date {
    return Date(this ?: System.currentTimeMillis())
}

fun String?.dateToLong(): Long? {
    if (this.isNullOrEmpty()) {
        return null
    }
    return try {
        // The trailing 'Z' means UTC; milliseconds are required. Unparseable input gives null.
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(this).time
    } catch (e: Exception) {
        null
    }
}

/**
 * Same as dateToLong, but the pattern has no milliseconds, so input that carries a fraction fails
 * to parse and gives null.
 */
fun String?.dateToLongSimpleFormat(): Long? {
    if (this.isNullOrEmpty()) {
        return null
    }
    return try {
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(this).time
    } catch (e: Exception) {
        null
    }
}

/**
 * Computed as receiver minus argument, so it is positive when the receiver is later, and toMinutes
 * truncates toward zero, e.g. 119999 ms gives 1.
 */
infix fun Date.diffInMinutesTo(date: Date) = TimeUnit.MILLISECONDS.toMinutes(time - date.time)
fun Date.diffInMinutesToNow() = diffInMinutesTo(Date())

/**
 * Because T is reified, the anonymous TypeToken captures the full generic type, such as List<Foo>,
 * so Gson keeps element types.
 */
inline fun <reified T> Gson.fromGson(json: String): T {
    val type = object : TypeToken<T>() {}.type
    return fromJson(json, type)
}

fun <T> T.toGson(): String = Gson().toJson(this)

/**
 * Requires API 24, and the && short-circuits, so the feature query only runs on 24 and above.
 */
fun AppCompatActivity.isPIPSupported() =
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && packageManager.hasSystemFeature(
        PackageManager.FEATURE_PICTURE_IN_PICTURE
    )
