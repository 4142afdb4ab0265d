/*
 * Wires a ProfileFragmentViewModel to eight profile and parental-rating use cases resolved from
 * the Koin scope. The object is stateless and reads nothing from the definition parameters.
 */
package com.normevik.di

import com.normevik.usecases.CreateProfileUseCase
import com.normevik.usecases.DeleteProfileUseCase
import com.normevik.usecases.GetAvatarsUseCase
import com.normevik.usecases.GetParentalRatingUseCase
import com.normevik.usecases.GetProfileListUseCase
import com.normevik.usecases.GetProfileUseCase
import com.normevik.usecases.GetSelectedParentalRatingUseCase
import com.normevik.usecases.UpdateProfileUseCase
import com.normevik.viewmodels.ProfileFragmentViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProfileFragmentViewModelDefinition : (Scope, DefinitionParameters) -> ProfileFragmentViewModel {
    override operator fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): ProfileFragmentViewModel = ProfileFragmentViewModel(
        scope.get<GetProfileListUseCase>(),
        scope.get<GetAvatarsUseCase>(),
        scope.get<GetProfileUseCase>(),
        scope.get<GetSelectedParentalRatingUseCase>(),
        scope.get<GetParentalRatingUseCase>(),
        scope.get<UpdateProfileUseCase>(),
        scope.get<DeleteProfileUseCase>(),
        scope.get<CreateProfileUseCase>()
    )
}
