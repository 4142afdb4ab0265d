package com.normevik.usecases

import com.normevik.database.model.RRating
import com.normevik.repository.ParentalRatingsRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

class GetParentalRatingUseCase(private val parentalRatingsRepository: ParentalRatingsRepository) :
    FlowUseCase<List<RRating>, Unit>() {
    /**
     * Lists every rating. The chosen one is read by GetSelectedParentalRatingUseCase. The first
     * call stores the ratings, a database write that may not run on the main thread.
     */
    override suspend fun execute(params: Unit): Flow<List<RRating>> =
        withContext(Dispatchers.IO) { parentalRatingsRepository.getParentalRatings() }
}
