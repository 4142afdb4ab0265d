/*
 * Builds a GetSearchChannelUseCase for Koin around the SearchRepository that the given scope
 * resolves.
 */
package com.normevik.di

import com.normevik.repository.SearchRepository
import com.normevik.usecases.GetSearchChannelUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetSearchChannelUseCaseDefinition : Function2<Scope, DefinitionParameters, GetSearchChannelUseCase> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): GetSearchChannelUseCase {
        // If the scope holds no resolvable SearchRepository, scope.get throws and construction is
        // skipped.
        return GetSearchChannelUseCase(
            searchRepository = scope.get<SearchRepository>()
        )
    }
}
