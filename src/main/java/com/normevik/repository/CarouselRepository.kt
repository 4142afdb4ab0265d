package com.normevik.repository

import com.normevik.domain.home.carousel.CarouselElement

import kotlinx.coroutines.flow.Flow

interface CarouselRepository {

    /**
     * The stored elements; with fetchAlways, or when none are stored, they are fetched again too.
     */
    suspend fun getCarouselItems(fetchAlways: Boolean = false): Flow<List<CarouselElement>>
    suspend fun clearAll(): Flow<Unit>
}
