/*
 * Turns numeric parental rating levels, as defined by ParentalRatingLevels, into localized text
 * and badge icons. The three text functions share one pattern: a when on the value picks a string
 * resource through the given Context, and null or any unmatched value falls back to the not-rated
 * resource of that kind. parentalRatingLogos instead writes into an ImageView and reports through
 * its return value whether it found an icon. None of the functions keeps state between calls.
 */
package com.normevik.utils

import android.content.Context
import android.widget.ImageView
import com.normevik.R
import com.normevik.domain.settings.ParentalRatingLevels

object ParentalRatingUtils {

    /**
     * Has no NOT_RATED branch; that value, null and any unknown number all reach the else branch
     * and get the not-rated message. If two levels shared one value, the first matching branch
     * would win.
     */
    fun valToMessage(value:Int?, c: Context): String {
        return when(value) {
            ParentalRatingLevels.LEVEL_TP.value -> c.getString(R.string.allow_content_TP_message)
            ParentalRatingLevels.LEVEL_7.value -> c.getString(R.string.allow_content_7_message)
            ParentalRatingLevels.LEVEL_10.value -> c.getString(R.string.allow_content_10_message)
            ParentalRatingLevels.LEVEL_12.value -> c.getString(R.string.allow_content_12_message)
            ParentalRatingLevels.LEVEL_13.value -> c.getString(R.string.allow_content_13_message)
            ParentalRatingLevels.LEVEL_14.value -> c.getString(R.string.allow_content_14_message)
            ParentalRatingLevels.LEVEL_16.value -> c.getString(R.string.allow_content_16_message)
            ParentalRatingLevels.LEVEL_18.value -> c.getString(R.string.allow_content_18_message)
            ParentalRatingLevels.LEVEL_X.value -> c.getString(R.string.allow_content_X_message)
            // Blocked content uses its own blocked_content resource rather than the allow_content
            // family used by the other levels.
            ParentalRatingLevels.LEVEL_BLOCKED.value -> c.getString(R.string.blocked_content_message)
            else -> c.getString(R.string.allow_content_NR_message)
        }
    }
    /**
     * The explicit NOT_RATED branch returns the same resource as the else fallback, so null,
     * NOT_RATED and an unknown number all yield the not-rated label.
     */
    fun valToLabel(value:Int?, c: Context): String {
        return when(value) {
            ParentalRatingLevels.NOT_RATED.value -> c.getString(R.string.allow_content_NR_label)
            ParentalRatingLevels.LEVEL_TP.value -> c.getString(R.string.allow_content_TP_label)
            ParentalRatingLevels.LEVEL_7.value -> c.getString(R.string.allow_content_7_label)
            ParentalRatingLevels.LEVEL_10.value -> c.getString(R.string.allow_content_10_label)
            ParentalRatingLevels.LEVEL_12.value -> c.getString(R.string.allow_content_12_label)
            ParentalRatingLevels.LEVEL_13.value -> c.getString(R.string.allow_content_13_label)
            ParentalRatingLevels.LEVEL_14.value -> c.getString(R.string.allow_content_14_label)
            ParentalRatingLevels.LEVEL_16.value -> c.getString(R.string.allow_content_16_label)
            ParentalRatingLevels.LEVEL_18.value -> c.getString(R.string.allow_content_18_label)
            ParentalRatingLevels.LEVEL_X.value -> c.getString(R.string.allow_content_X_label)
            ParentalRatingLevels.LEVEL_BLOCKED.value -> c.getString(R.string.blocked_content_label)
            else -> c.getString(R.string.allow_content_NR_label)
        }
    }

    /**
     * Titles follow the same mapping as labels, including the not-rated fallback for null or
     * unknown values.
     */
    fun valToTitle(value:Int?, c: Context): String {
        return when(value) {
            ParentalRatingLevels.NOT_RATED.value -> c.getString(R.string.allow_content_NR_title)
            ParentalRatingLevels.LEVEL_TP.value -> c.getString(R.string.allow_content_TP_title)
            ParentalRatingLevels.LEVEL_7.value -> c.getString(R.string.allow_content_7_title)
            ParentalRatingLevels.LEVEL_10.value -> c.getString(R.string.allow_content_10_title)
            ParentalRatingLevels.LEVEL_12.value -> c.getString(R.string.allow_content_12_title)
            ParentalRatingLevels.LEVEL_13.value -> c.getString(R.string.allow_content_13_title)
            ParentalRatingLevels.LEVEL_14.value -> c.getString(R.string.allow_content_14_title)
            ParentalRatingLevels.LEVEL_16.value -> c.getString(R.string.allow_content_16_title)
            ParentalRatingLevels.LEVEL_18.value -> c.getString(R.string.allow_content_18_title)
            ParentalRatingLevels.LEVEL_X.value -> c.getString(R.string.allow_content_X_title)
            ParentalRatingLevels.LEVEL_BLOCKED.value -> c.getString(R.string.blocked_content_title)
            else -> c.getString(R.string.allow_content_NR_title)
        }
    }

        /**
         * Sets the badge for a level and returns false once an icon has been set. It returns true
         * when no icon exists for the level and leaves the ImageView's current image untouched, so
         * hiding or clearing it is left to the caller.
         */
        fun parentalRatingLogos(prLevel: Int, logoView:ImageView):Boolean {

            // The when with no subject compares prLevel to each level in turn. LEVEL_13, NOT_RATED
            // and LEVEL_BLOCKED have no branch here, so a level-13 item returns true even though
            // the text functions have a 13 message.
            return when {
                prLevel == ParentalRatingLevels.LEVEL_TP.value -> {
                    logoView.setImageResource(R.drawable.ic_parental_level_tp)
                    false
                }
                prLevel == ParentalRatingLevels.LEVEL_7.value -> {
                    logoView.setImageResource(R.drawable.ic_parental_level_7)
                    false
                }
                prLevel == ParentalRatingLevels.LEVEL_10.value -> {
                    logoView.setImageResource(R.drawable.ic_parental_level_10)
                    false
                }
                prLevel == ParentalRatingLevels.LEVEL_12.value -> {
                    logoView.setImageResource(R.drawable.ic_parental_level_12)
                    false
                }
                prLevel == ParentalRatingLevels.LEVEL_14.value -> {
                    logoView.setImageResource(R.drawable.ic_parental_level_14)
                    false
                }
                prLevel == ParentalRatingLevels.LEVEL_16.value -> {
                    logoView.setImageResource(R.drawable.ic_parental_level_16)
                    false
                }
                prLevel == ParentalRatingLevels.LEVEL_18.value -> {
                    logoView.setImageResource(R.drawable.ic_parental_level_18)
                    false
                }
                prLevel == ParentalRatingLevels.LEVEL_X.value -> {
                    logoView.setImageResource(R.drawable.ic_parental_level_x)
                    false
                }
                else -> true
            }
        }

}
