/*
 * Contract that delivers the parental rating records as one flow.
 */
package com.normevik.repository

import com.normevik.database.model.RRating

import kotlinx.coroutines.flow.Flow

interface ParentalRatingsRepository {

    suspend fun getParentalRatings(): Flow<List<RRating>>
}
