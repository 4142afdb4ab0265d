/*
 * Contract for the CMS categories of a menu section, delivered as flows, plus a call that clears
 * them.
 */
package com.normevik.repository

import com.normevik.domain.home.categories.Category
import com.normevik.domain.home.menu.MenuSectionTypes

import kotlinx.coroutines.flow.Flow

interface CategoryRepository {

    suspend fun getSingleCategory(menuSectionType: MenuSectionTypes): Flow<List<Category>>
    suspend fun getCategories(menuSectionType: MenuSectionTypes): Flow<List<Category>>
    suspend fun clearAll(): Flow<Unit>
}
