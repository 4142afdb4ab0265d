/*
 * Builds a GetTermsAndConditionsUseCase for Koin by resolving its single constructor dependency
 * from the given scope, with the type taken from the parameter.
 */
package com.normevik.di

import com.normevik.usecases.GetTermsAndConditionsUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetTermsAndConditionsUseCaseDefinition : (Scope, DefinitionParameters) -> GetTermsAndConditionsUseCase {
    override fun invoke(scope: Scope, params: DefinitionParameters): GetTermsAndConditionsUseCase =
        GetTermsAndConditionsUseCase(scope.get())
}
