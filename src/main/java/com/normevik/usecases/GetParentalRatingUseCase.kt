/*
 * Returns the parental ratings repository's flow of rating rows unchanged, as a use case that
 * needs no parameters.
 */
package com.normevik.usecases

import com.normevik.database.model.RRating
import com.normevik.repository.ParentalRatingsRepository

import kotlinx.coroutines.flow.Flow

class GetParentalRatingUseCase(private val parentalRatingsRepository: ParentalRatingsRepository) :
    FlowUseCase<List<RRating>, Unit>() {
    override suspend fun execute(params: Unit): Flow<List<RRating>> =
        parentalRatingsRepository.getParentalRatings()
}
