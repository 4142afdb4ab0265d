package com.normevik.repository.datasources.local

import com.normevik.database.dao.CarouselElementsDao
import com.normevik.database.model.toCarouselDBModel
import com.normevik.database.model.toDomain
import com.normevik.domain.home.carousel.CarouselElement
import com.normevik.repository.datasources.remote.model.SectionItem
import com.normevik.utils.DateUtils
import com.normevik.utils.flowFlatMap
import kotlinx.coroutines.flow.Flow

class CarouselElementLocalDataSource(
    private val carouselElementsDao: CarouselElementsDao
) {
    fun getCarouselElements(): Flow<List<CarouselElement>> {
        // The current time is read once per call, so a Flow collected for a long time keeps
        // querying with that same instant.
        return carouselElementsDao.getCarouselElements(DateUtils.getCurrentDateInMillis())
            .flowFlatMap { ce ->
                ce.map { it.toDomain() }
            }
    }

    fun updateCarousel(elements: List<SectionItem>) {
        carouselElementsDao.insertAll(*elements.map {
            it.toCarouselDBModel()
        }.toTypedArray())
    }

    fun removeAll() {
        carouselElementsDao.deleteAll()
    }
}
