/*
 * Builds a GetParentalRatingUseCase for Koin by resolving its one constructor dependency from the
 * given scope, with the type inferred from the parameter.
 */
package com.normevik.di

import com.normevik.usecases.GetParentalRatingUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetParentalRatingUseCaseDefinition : (Scope, DefinitionParameters) -> GetParentalRatingUseCase {
    override fun invoke(scope: Scope, params: DefinitionParameters): GetParentalRatingUseCase =
        GetParentalRatingUseCase(scope.get())
}
