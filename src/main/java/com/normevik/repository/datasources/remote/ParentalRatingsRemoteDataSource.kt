/*
 * Declares a suspending source of the parental ratings list in domain form.
 */
package com.normevik.repository.datasources.remote

import com.normevik.domain.rating.ParentalRating

interface ParentalRatingsRemoteDataSource {
    suspend fun getRatings(): List<ParentalRating>
}
