/*
 * Builds a GetHoursUseCase for Koin; each invocation constructs a new instance without resolving
 * anything from the scope.
 */
package com.normevik.di

import com.normevik.usecases.GetHoursUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetHoursUseCaseDefinition : (Scope, DefinitionParameters) -> GetHoursUseCase {
    override fun invoke(scope: Scope, params: DefinitionParameters): GetHoursUseCase =
        GetHoursUseCase()
}
