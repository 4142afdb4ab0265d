/*
 * Reads the CMS menu through MenuApi and returns the LIST-type items of the section named by the
 * given MenuSectionTypes, either as a Flow run on the IO dispatcher or as a plain suspend result.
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

class CategoryRemoteDataSourceImpl(
    private val menuApi: MenuApi
) : CategoryRemoteDataSource {
    override suspend fun getCategories(menuSectionType: MenuSectionTypes): Flow<List<SectionItem>> =
        flow {
            val response = menuApi.getCMSMenu().execute()
            if (response.isSuccessful) {
                // first throws when no section matches; that error, like the one for an
                // unsuccessful response, reaches catch, which only logs it, so the flow completes
                // without emitting.
                val categories = response.body()
                    ?.first { it.name == menuSectionType.value }
                    ?.items
                    ?.filter { it.type == MenuSectionTypes.LIST.value }
                categories?.let { emit(it) }
            } else {
                throw Exception("NetworkCall error")
            }
        }
            .flowOn(Dispatchers.IO)
            .catch { Timber.d(it) }

    /**
     * Unlike getCategories, a null menu or missing section yields an empty list rather than no
     * value.
     */
    override suspend fun getCategoriesFactory(menuSectionType: MenuSectionTypes): List<SectionItem> {
        return menuApi
            .getCoroutineMenu()
            ?.firstOrNull { it.name == menuSectionType.value }?.items
            ?.filter { it.type == MenuSectionTypes.LIST.value }
            ?: listOf()
    }

}
