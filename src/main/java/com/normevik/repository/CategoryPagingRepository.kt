/*
 * Declares suspend calls that list categories for a menu section type, map one Category to another
 * Category, and clear data through a Flow of Unit.
 */
package com.normevik.repository

import com.normevik.domain.home.categories.Category
import com.normevik.domain.home.menu.MenuSectionTypes
import kotlinx.coroutines.flow.Flow

interface CategoryPagingRepository {
    suspend fun getCategories(menuSectionType: MenuSectionTypes): List<Category>
    suspend fun loadAssetOfCategory(category: Category): Category
    suspend fun clearAll(): Flow<Unit>
}
