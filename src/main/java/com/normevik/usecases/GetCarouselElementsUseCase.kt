package com.normevik.usecases

import com.normevik.domain.home.carousel.CarouselElement
import com.normevik.repository.CarouselRepository

import kotlinx.coroutines.flow.Flow

/**
 * Use case to manage the carousel behaviors.
 */
class GetCarouselElementsUseCase(private val carouselRepository: CarouselRepository) : FlowUseCase<List<CarouselElement>, Unit>() {

    /**
     * Use case implementation.
     */
    override suspend fun execute(params: Unit): Flow<List<CarouselElement>> = carouselRepository.getCarouselItems()
}
