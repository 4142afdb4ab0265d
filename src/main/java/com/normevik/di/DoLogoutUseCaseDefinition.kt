/*
 * Builds a DoLogoutUseCase for Koin, where each of the five constructor arguments is resolved
 * separately from the scope by the type that position expects.
 */
package com.normevik.di

import com.normevik.usecases.DoLogoutUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DoLogoutUseCaseDefinition : (Scope, DefinitionParameters) -> DoLogoutUseCase {
    override fun invoke(scope: Scope, params: DefinitionParameters): DoLogoutUseCase =
        DoLogoutUseCase(scope.get(), scope.get(), scope.get(), scope.get(), scope.get())
}
