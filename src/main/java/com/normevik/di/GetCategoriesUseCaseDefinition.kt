/*
 * Supplies Koin with a GetCategoriesUseCase backed by the CategoryRepository resolved from the
 * given scope.
 */
package com.normevik.di

import com.normevik.repository.CategoryRepository
import com.normevik.usecases.GetCategoriesUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetCategoriesUseCaseDefinition : Function2<Scope, DefinitionParameters, GetCategoriesUseCase> {
    /**
     * Every call constructs a new instance, and a missing CategoryRepository definition makes
     * resolution fail.
     */
    override fun invoke(
        scope: Scope,
        parameterSet: DefinitionParameters
    ): GetCategoriesUseCase = GetCategoriesUseCase(
        scope.get<CategoryRepository>()
    )
}
