/*
 * Bridges the category DAO and Category domain objects, with each query scoped to one
 * MenuSectionTypes through its value. getCategories returns a Flow of converted rows, and
 * getCategoriesFactory returns a plain List from a direct query. updateCategories tags each
 * SectionItem with the section type when it builds the database models.
 */
package com.normevik.repository.datasources.local

import com.normevik.database.dao.CategoryDao
import com.normevik.database.model.toCategoryDBModel
import com.normevik.database.model.toDomain
import com.normevik.domain.home.categories.Category
import com.normevik.domain.home.menu.MenuSectionTypes
import com.normevik.repository.datasources.remote.model.SectionItem
import com.normevik.utils.DateUtils
import com.normevik.utils.flowFlatMap
import kotlinx.coroutines.flow.Flow

class CategoryLocalDataSource(
    private val categoryDao: CategoryDao
) {
    fun getCategories(menuSectionType: MenuSectionTypes): Flow<List<Category>> {
        return categoryDao.getCategories(DateUtils.getCurrentDateInMillis(), menuSectionType.value)
            .flowFlatMap { cat ->
                cat.map { it.toDomain() }
            }
    }

    /**
     * Unlike getCategories, this returns once with the rows as of the call instead of a Flow.
     */
    fun getCategoriesFactory(menuSectionType: MenuSectionTypes): List<Category> {
        return categoryDao.getCategoriesFactory(
            DateUtils.getCurrentDateInMillis(),
            menuSectionType.value
        )
            .map { it.toDomain() }
    }

    fun updateCategories(categories: List<SectionItem>, menuSectionType: MenuSectionTypes) {
        categoryDao.insertAll(*categories.map {
            it.toCategoryDBModel(menuSectionType)
        }.toTypedArray())
    }

    fun removeAll() {
        categoryDao.deleteAll()
    }
}
