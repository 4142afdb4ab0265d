package com.normevik.repository

import com.normevik.domain.home.carousel.CarouselElement
import com.normevik.repository.datasources.local.CarouselElementLocalDataSource
import com.normevik.repository.datasources.remote.CarouselElementsRemoteDataSourceImpl
import com.normevik.repository.datasources.remote.model.SectionItem
import com.normevik.utils.flowFlatMap
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import timber.log.Timber

class CarouselRepositoryImpl(
    private val local: CarouselElementLocalDataSource,
    private val remote: CarouselElementsRemoteDataSourceImpl
) : CarouselRepository {

    /* CARROUSEL */
    override suspend fun getCarouselItems(
        fetchAlways: Boolean
    ): Flow<List<CarouselElement>> =
        local.getCarouselElements().flowFlatMap {
            // The remote fetch is only started here, not awaited, so this pass still yields the
            // current local list, which may be empty.
            if (it.isEmpty() || fetchAlways)
                fetchRemote()
            it
        }.catch { Timber.d(it) }


    // Clear all data
    override suspend fun clearAll() = flow {
        // The flow is cold, so nothing is removed until it is collected. Unit is emitted only
        // after removal.
        local.removeAll()
        emit(Unit)
    }

    /* END CARROUSEL */

    /**
     * Triggers HTTP request in background. Once data gets there it will be stored
     * via [local]. If the operation is successful the flow can emit first batch of
     * data.
     */
    private suspend fun fetchRemote() {
        // The async result is never awaited, so the request runs on past this call and its errors
        // go only to the log.
        GlobalScope.async {
            remote.getCarouselElements()
                .flowFlatMap { updateChannels(it) }
                .catch { Timber.d(it) }
                .collect()
        }
    }

    private fun updateChannels(channels: List<SectionItem>) {
        local.updateCarousel(channels)
    }

}
