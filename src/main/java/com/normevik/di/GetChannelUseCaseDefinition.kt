/*
 * Builds a GetChannelUseCase for Koin by resolving its single constructor dependency from the
 * given scope, with the type inferred from the parameter.
 */
package com.normevik.di

import com.normevik.usecases.GetChannelUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetChannelUseCaseDefinition : (Scope, DefinitionParameters) -> GetChannelUseCase {
    override fun invoke(scope: Scope, params: DefinitionParameters): GetChannelUseCase =
        GetChannelUseCase(scope.get())
}
