/*
 * Builds a GetDevicesUseCase for Koin, handing it the one dependency that the given scope resolves
 * from the expected parameter type.
 */
package com.normevik.di

import com.normevik.usecases.GetDevicesUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetDevicesUseCaseDefinition : (Scope, DefinitionParameters) -> GetDevicesUseCase {
    override fun invoke(scope: Scope, params: DefinitionParameters): GetDevicesUseCase =
        GetDevicesUseCase(scope.get())
}
