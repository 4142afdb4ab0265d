/*
 * Provides Koin with an UpdateFavouritesUseCase that depends only on FavouriteChannelsRepository,
 * resolved from the scope.
 */
package com.normevik.di

import com.normevik.repository.FavouriteChannelsRepository
import com.normevik.usecases.UpdateFavouritesUseCase

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object UpdateFavouritesUseCaseFactory : Function2<Scope, DefinitionParameters, UpdateFavouritesUseCase> {
	/**
	 * Definition parameters are not consulted. A missing unqualified FavouriteChannelsRepository
	 * definition makes get throw during construction.
	 */
	override fun invoke(scope: Scope, parameters: DefinitionParameters): UpdateFavouritesUseCase =
		UpdateFavouritesUseCase(scope.get<FavouriteChannelsRepository>(FavouriteChannelsRepository::class, null, null))
}
