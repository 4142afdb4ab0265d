/*
 * Reads and writes parental ratings through RatingDao: reads return the RRating database models as
 * they are, while writes convert each ParentalRating and store them all in one insertAll call.
 */
package com.normevik.repository.datasources.local

import com.normevik.database.dao.RatingDao
import com.normevik.database.model.RRating
import com.normevik.database.model.toDBModel
import com.normevik.domain.rating.ParentalRating

class ParentalRatingLocalDataSource(
        private val ratingDao : RatingDao)  {

    suspend fun getRatings() : List<RRating> {
        return ratingDao.getRatings()
    }

    fun updateRatings(ratings: List<ParentalRating>) {
        return ratingDao.insertAll(*ratings.map { it.toDBModel() }.toTypedArray())
    }
}
