/*
 * Fetches the CMS menu once over the network and emits the item list of the carousel section
 * inside the home section as a single-value flow. The blocking call runs on the IO dispatcher
 * through flowOn. Any failure is logged and ends the flow without emitting, whether the response
 * is unsuccessful or a matching section is missing.
 */
package com.normevik.repository.datasources.remote

import com.normevik.domain.home.menu.MenuSectionTypes
import com.normevik.repository.datasources.remote.model.SectionItem
import com.normevik.repository.datasources.remote.retrofit.MenuApi

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

import timber.log.Timber

class CarouselElementsRemoteDataSourceImpl(
    private val menuApi: MenuApi,
) : CarouselElementsRemoteDataSource {
    override suspend fun getCarouselElements(): Flow<List<SectionItem>> =
        flow {
            with(menuApi.getCMSMenu().execute()) {
                if (!isSuccessful) {
                    throw Exception("NetworkCall error")
                }
                var result: List<SectionItem> = listOf()
                // A null body emits nothing, and `first` throws when no name or type matches, so
                // both cases complete with no value.
                this.body()?.let { menuItemStrapi ->
                    result = menuItemStrapi
                        .first { it.name == MenuSectionTypes.HOME.value }
                        .items
                        .first { it.type == MenuSectionTypes.CAROUSEL.value }
                        .items.orEmpty()
                    emit(result)
                }
            }
        }.flowOn(Dispatchers.IO)
            .catch {
                // Because the exception is consumed here, collectors see a normal completion
                // instead of an error.
                Timber.d(it)
            }
}
