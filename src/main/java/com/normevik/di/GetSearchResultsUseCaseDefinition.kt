/*
 * Builds a GetSearchResultsUseCase for Koin by resolving its only constructor dependency from the
 * given scope, with the type inferred from the parameter.
 */
package com.normevik.di

import com.normevik.usecases.GetSearchResultsUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetSearchResultsUseCaseDefinition : (Scope, DefinitionParameters) -> GetSearchResultsUseCase {
    override fun invoke(scope: Scope, params: DefinitionParameters): GetSearchResultsUseCase =
        GetSearchResultsUseCase(scope.get())
}
