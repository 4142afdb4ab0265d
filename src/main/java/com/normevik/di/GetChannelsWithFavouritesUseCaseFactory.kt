/*
 * Builds a GetChannelsWithFavouritesUseCase for Koin from two repositories resolved in the same
 * scope.
 */
package com.normevik.di

import com.normevik.repository.ChannelRepository
import com.normevik.repository.FavouriteChannelsRepository
import com.normevik.usecases.GetChannelsWithFavouritesUseCase

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetChannelsWithFavouritesUseCaseFactory : Function2<Scope, DefinitionParameters, GetChannelsWithFavouritesUseCase> {
	/**
	 * FavouriteChannelsRepository is resolved first and passed first, then ChannelRepository. The
	 * constructor's parameter order must match, because swapping these arguments would fail to
	 * compile. Both lookups use no qualifier.
	 */
	override fun invoke(scope: Scope, parameters: DefinitionParameters): GetChannelsWithFavouritesUseCase =
		GetChannelsWithFavouritesUseCase(scope.get<FavouriteChannelsRepository>(FavouriteChannelsRepository::class, null, null), scope.get<ChannelRepository>(ChannelRepository::class, null, null))
}
