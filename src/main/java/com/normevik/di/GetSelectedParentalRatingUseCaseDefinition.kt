/*
 * Builds a GetSelectedParentalRatingUseCase for Koin, passing it the one dependency that the given
 * scope resolves from the type the constructor parameter declares.
 */
package com.normevik.di

import com.normevik.usecases.GetSelectedParentalRatingUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetSelectedParentalRatingUseCaseDefinition : (Scope, DefinitionParameters) -> GetSelectedParentalRatingUseCase {
    override fun invoke(scope: Scope, params: DefinitionParameters): GetSelectedParentalRatingUseCase =
        GetSelectedParentalRatingUseCase(scope.get())
}
