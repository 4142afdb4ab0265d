/*
 * Builds a ResetCacheUseCase for Koin from four dependencies resolved in one scope: the channel,
 * carousel and category repositories plus the preference service.
 */
package com.normevik.di

import com.normevik.platform.PreferenceService
import com.normevik.repository.CarouselRepository
import com.normevik.repository.CategoryRepository
import com.normevik.repository.ChannelRepository
import com.normevik.usecases.ResetCacheUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ResetCacheUseCaseDefinition : Function2<Scope, DefinitionParameters, ResetCacheUseCase> {
    /**
     * The arguments are positional and must keep the constructor's order. They are resolved left
     * to right, so a failed lookup stops resolution before any later dependency is requested.
     */
    override fun invoke(
        scope: Scope,
        parameterSet: DefinitionParameters
    ): ResetCacheUseCase = ResetCacheUseCase(
        scope.get<ChannelRepository>(),
        scope.get<CarouselRepository>(),
        scope.get<CategoryRepository>(),
        scope.get<PreferenceService>()
    )
}
