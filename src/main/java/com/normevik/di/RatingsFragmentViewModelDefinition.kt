/*
 * Builds a RatingsFragmentViewModel from three parental-rating use cases and PreferenceService,
 * all resolved from the scope Koin passes to invoke.
 */
package com.normevik.di

import com.normevik.platform.PreferenceService
import com.normevik.usecases.GetParentalRatingUseCase
import com.normevik.usecases.GetSelectedParentalRatingUseCase
import com.normevik.usecases.SetParentalRatingUseCase
import com.normevik.viewmodels.RatingsFragmentViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RatingsFragmentViewModelDefinition : (Scope, DefinitionParameters) -> RatingsFragmentViewModel {
    override operator fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): RatingsFragmentViewModel = RatingsFragmentViewModel(
        scope.get<GetParentalRatingUseCase>(),
        scope.get<SetParentalRatingUseCase>(),
        scope.get<GetSelectedParentalRatingUseCase>(),
        scope.get<PreferenceService>()
    )
}
