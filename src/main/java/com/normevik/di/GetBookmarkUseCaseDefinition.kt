/*
 * Supplies Koin with a GetBookmarkUseCase backed by the BookmarkRepository that the resolving
 * scope provides.
 */
package com.normevik.di

import com.normevik.repository.BookmarkRepository
import com.normevik.usecases.GetBookmarkUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetBookmarkUseCaseDefinition : Function2<Scope, DefinitionParameters, GetBookmarkUseCase> {
    /**
     * Each call builds a new instance; the lookup fails if no BookmarkRepository is defined in
     * reach of the scope.
     */
    override fun invoke(
        scope: Scope,
        parameterSet: DefinitionParameters
    ): GetBookmarkUseCase = GetBookmarkUseCase(
        scope.get<BookmarkRepository>()
    )
}
