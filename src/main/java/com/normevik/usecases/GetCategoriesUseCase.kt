package com.normevik.usecases

import com.normevik.domain.cms.CategoryFilter
import com.normevik.domain.home.categories.Category
import com.normevik.repository.CategoryRepository

import kotlinx.coroutines.flow.Flow

/**
 * Use case to manage the categories.
 */
class GetCategoriesUseCase(private val categoryRepository: CategoryRepository) : FlowUseCase<List<Category>, CategoryFilter>() {

    /**
     * Use case implementation.
     */
    override suspend fun execute(params: CategoryFilter): Flow<List<Category>> = categoryRepository.getCategories(params.menuSectionType)
}
