/*
 * Builds an UpdateNameDeviceUseCase for Koin, passing the one dependency that the given scope
 * resolves from the constructor's expected parameter type.
 */
package com.normevik.di

import com.normevik.usecases.UpdateNameDeviceUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object UpdateNameDeviceUseCaseDefinition : (Scope, DefinitionParameters) -> UpdateNameDeviceUseCase {
    override fun invoke(scope: Scope, params: DefinitionParameters): UpdateNameDeviceUseCase =
        UpdateNameDeviceUseCase(scope.get())
}
