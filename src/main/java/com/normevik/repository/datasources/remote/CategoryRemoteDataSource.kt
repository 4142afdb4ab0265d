/*
 * Declares two ways to load a menu section's items remotely: as a flow, or as a list returned
 * straight from a suspend call.
 */
package com.normevik.repository.datasources.remote

import com.normevik.domain.home.menu.MenuSectionTypes
import com.normevik.repository.datasources.remote.model.SectionItem

import kotlinx.coroutines.flow.Flow

interface CategoryRemoteDataSource {
    suspend fun getCategories(menuSectionType: MenuSectionTypes): Flow<List<SectionItem>>
    suspend fun getCategoriesFactory(menuSectionType: MenuSectionTypes): List<SectionItem>
}
