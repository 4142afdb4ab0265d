/*
 * Contract that fetches the carousel's CMS section items from the backend as a flow.
 */
package com.normevik.repository.datasources.remote

import com.normevik.repository.datasources.remote.model.SectionItem
import kotlinx.coroutines.flow.Flow

interface CarouselElementsRemoteDataSource {

    suspend fun getCarouselElements(): Flow<List<SectionItem>>
}
