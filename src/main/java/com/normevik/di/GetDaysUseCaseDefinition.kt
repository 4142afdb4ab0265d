/*
 * Builds a GetDaysUseCase for Koin; the constructor takes no arguments, so nothing is resolved
 * from the scope.
 */
package com.normevik.di

import com.normevik.usecases.GetDaysUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetDaysUseCaseDefinition : (Scope, DefinitionParameters) -> GetDaysUseCase {
    override fun invoke(scope: Scope, params: DefinitionParameters): GetDaysUseCase =
        GetDaysUseCase()
}
