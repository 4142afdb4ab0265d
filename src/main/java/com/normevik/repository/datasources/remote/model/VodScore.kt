/*
 * Converts the server's integer system score into a rating rounded to half steps, and maps a null
 * score to zero.
 */
package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName

data class VodScore(
    @SerializedName("systemScore") val systemScore: Int?
) {
    // Maps the 0-100 system score to a 0-5 rating in half steps
    fun getScore(): Float {
        if (systemScore == null) return 0.0f
        // For example, systemScore 67 gives 3.35, which falls in the 3.25 to 3.75 band and returns
        // 3.5.
        val score = (systemScore * 5.0f) / 100.0f
        // A score below 0 or above 5, such as systemScore 120 giving 6.0, falls to the else branch
        // and returns 0.
        return when {
            (score >= 0.00f && score <= 0.24f) -> 0.0f
            (score >= 0.25f && score <= 0.75f) -> 0.5f
            (score >= 0.76f && score <= 1.24f) -> 1.0f
            (score >= 1.25f && score <= 1.75f) -> 1.5f
            (score >= 1.76f && score <= 2.24f) -> 2.0f
            (score >= 2.25f && score <= 2.75f) -> 2.5f
            (score >= 2.76f && score <= 3.24f) -> 3.0f
            (score >= 3.25f && score <= 3.75f) -> 3.5f
            (score >= 3.76f && score <= 4.24f) -> 4.0f
            (score >= 4.25f && score <= 4.75f) -> 4.5f
            (score >= 4.76f && score <= 5.00f) -> 5.0f
            else -> 0.0f
        }
    }
}
