/*
 * Returns the parental ratings by mapping a fixed list of six remote-model entries to domain
 * objects.
 */
package com.normevik.repository.datasources.remote

import com.normevik.domain.rating.ParentalRating
import com.normevik.repository.datasources.remote.model.toDomain
import com.normevik.repository.datasources.remote.retrofit.ParentalRatingsApi
import com.normevik.repository.datasources.remote.model.ParentalRating as RemoteParentalRating

class ParentalRatingsRemoteDataSourceImpl(
    private val parentalRatingsApi: ParentalRatingsApi,
) :
    ParentalRatingsRemoteDataSource {

    /**
     * Each call builds a fresh list and maps it in place. The result keeps the declared order,
     * from the "TP" entry first to the "X" entry last, because map preserves element order.
     */
    override suspend fun getRatings(): List<ParentalRating> {
        // Ratings are built locally instead of being requested from the API
        val response = listOf<RemoteParentalRating>(
            RemoteParentalRating("0", "TP", "0"),
            RemoteParentalRating("4", "7", "1"),
            RemoteParentalRating("10", "12", "2"),
            RemoteParentalRating("13", "16", "3"),
            RemoteParentalRating("12", "18", "4"),
            RemoteParentalRating("15", "X", "5"))
        return response.map { it.toDomain() }
    }
}
