/*
 * Builds a FavouritesChannelsFragmentViewModel for Koin. As a plain two-argument function object,
 * it can be used wherever a Scope.(DefinitionParameters) -> T definition lambda is expected.
 */
package com.normevik.di

import com.normevik.usecases.GetChannelsWithFavouritesUseCase
import com.normevik.usecases.UpdateFavouritesUseCase
import com.normevik.viewmodels.FavouritesChannelsFragmentViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FavouritesChannelsFragmentViewModelDefinition : Function2<Scope, DefinitionParameters, FavouritesChannelsFragmentViewModel> {
    /**
     * Each call constructs a fresh view model around the instances the scope returns for the two
     * use cases.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): FavouritesChannelsFragmentViewModel =
        FavouritesChannelsFragmentViewModel(
			scope.get<GetChannelsWithFavouritesUseCase>(),
			scope.get<UpdateFavouritesUseCase>(),
		)
}
