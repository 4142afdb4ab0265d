/*
 * Supplies Koin with a DoBookmarkUseCase wired to the BookmarkRepository found in the resolving
 * scope.
 */
package com.normevik.di

import com.normevik.repository.BookmarkRepository
import com.normevik.usecases.DoBookmarkUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DoBookmarkUseCaseDefinition : Function2<Scope, DefinitionParameters, DoBookmarkUseCase> {
    /**
     * Every call constructs a fresh instance; a missing BookmarkRepository definition makes the
     * lookup fail.
     */
    override fun invoke(
        scope: Scope,
        parameterSet: DefinitionParameters
    ): DoBookmarkUseCase = DoBookmarkUseCase(
        scope.get<BookmarkRepository>()
    )
}
