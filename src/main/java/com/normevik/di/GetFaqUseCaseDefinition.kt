/*
 * Builds a GetFaqUseCase for Koin by resolving its only constructor dependency from the scope by
 * its inferred type.
 */
package com.normevik.di

import com.normevik.usecases.GetFaqUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetFaqUseCaseDefinition : (Scope, DefinitionParameters) -> GetFaqUseCase {
    override fun invoke(scope: Scope, params: DefinitionParameters): GetFaqUseCase =
        GetFaqUseCase(scope.get())
}
