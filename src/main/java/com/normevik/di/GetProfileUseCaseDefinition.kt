/*
 * Builds a GetProfileUseCase for Koin, handing it the single dependency that the scope resolves
 * from the expected parameter type.
 */
package com.normevik.di

import com.normevik.usecases.GetProfileUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetProfileUseCaseDefinition : (Scope, DefinitionParameters) -> GetProfileUseCase {
    override fun invoke(scope: Scope, params: DefinitionParameters): GetProfileUseCase =
        GetProfileUseCase(scope.get())
}
