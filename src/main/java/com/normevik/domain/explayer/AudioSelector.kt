/*
 * Pairs an audio track's code and id with a Context that turns the code into a display name on
 * each read. Known codes map to string resources and others to the locale's display name.
 * Parcelling keeps only code and id, and the Creator rebuilds with the application context.
 */
package com.normevik.domain.explayer

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.normevik.App
import com.normevik.R
import com.normevik.utils.TextUtils
import java.util.Locale

data class AudioSelector(
    val code: String,
    val id: String,
    val context: Context
) : Parcelable {
    /**
     * Recomputed on every access, so it follows the current default locale.
     */
    val name: String
        get() = getLocaleName(context)

    /**
     * Field order must match createFromParcel, which reads code, then id. A Context can't be
     * parcelled, so the read side takes the application's.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(id)
    }


    override fun describeContents(): Int {
        return 0
    }

    /**
     * Example: "fr" reaches the else branch and shows as "French" under an English default locale;
     * "v.o", "mis", "und", "mul" and "qaa" share one original-version string.
     */
    private fun getLocaleName(context: Context): String {
        val loc = Locale(code)
        return when (code) {
            "spa" -> TextUtils.getText(context, R.string.es)
            "cat" -> TextUtils.getText(context, R.string.ca)
            "eus" -> TextUtils.getText(context, R.string.eu)
            "gl" -> TextUtils.getText(context, R.string.gl)
            "v.o" -> TextUtils.getText(context, R.string.original_version)
            "mis" -> TextUtils.getText(context, R.string.original_version)
            "und" -> TextUtils.getText(context, R.string.original_version)
            "mul" -> TextUtils.getText(context, R.string.original_version)
            "qaa" -> TextUtils.getText(context, R.string.original_version)
            else -> loc.getDisplayName(Locale.getDefault()).capitalize()
        }
    }

    class Creator : Parcelable.Creator<AudioSelector> {
        override fun createFromParcel(parcel: Parcel): AudioSelector {
            // A missing string or a null App instance throws a NullPointerException here.
            return AudioSelector(
                parcel.readString()!!,
                parcel.readString()!!,
                App.get()!!
            )
        }

        override fun newArray(size: Int): Array<AudioSelector?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as the static field the Parcelable framework looks up by name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<AudioSelector> = Creator()
    }
}
