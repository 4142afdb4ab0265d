/*
 * Returns parental ratings from local storage when any are stored. Otherwise it fetches them
 * remotely, saves them locally and converts them with toDBModel, so both paths emit List<RRating>.
 */
package com.normevik.repository

import com.normevik.database.model.RRating
import com.normevik.database.model.toDBModel
import com.normevik.domain.rating.ParentalRating
import com.normevik.repository.datasources.local.ParentalRatingLocalDataSource
import com.normevik.repository.datasources.remote.ParentalRatingsRemoteDataSourceImpl

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class ParentalRatingsRepositoryImpl(
    private val remote: ParentalRatingsRemoteDataSourceImpl,
    private val local: ParentalRatingLocalDataSource
) : ParentalRatingsRepository {

    override suspend fun getParentalRatings(): Flow<List<RRating>> {
        val localRatings = local.getRatings()
        // Three stored rows, say, come back as a one-shot flow with no network call; an empty list
        // falls through to the remote fetch.
        if (localRatings.isNotEmpty()) {
            return flowOf(localRatings)
        }

        val apiResponse = remote.getRatings()
        updateRatings(apiResponse)

        return flowOf(apiResponse.map { it.toDBModel() })
    }

    private fun updateRatings(ratings: List<ParentalRating>) {
        local.updateRatings(ratings)
    }
}
