/*
 * Builds a SetParentalRatingUseCase for Koin; each of its two constructor arguments is resolved
 * separately from the scope by the type that position expects.
 */
package com.normevik.di

import com.normevik.usecases.SetParentalRatingUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SetParentalRatingUseCaseDefinition : (Scope, DefinitionParameters) -> SetParentalRatingUseCase {
    override fun invoke(scope: Scope, params: DefinitionParameters): SetParentalRatingUseCase =
        SetParentalRatingUseCase(scope.get(), scope.get())
}
