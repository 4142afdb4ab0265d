/*
 * Builds a DeleteDevicesUseCase for Koin, passing it the one dependency that the given scope
 * resolves from the constructor's parameter type.
 */
package com.normevik.di

import com.normevik.usecases.DeleteDevicesUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DeleteDevicesUseCaseDefinition : (Scope, DefinitionParameters) -> DeleteDevicesUseCase {
    override fun invoke(scope: Scope, params: DefinitionParameters): DeleteDevicesUseCase =
        DeleteDevicesUseCase(scope.get())
}
