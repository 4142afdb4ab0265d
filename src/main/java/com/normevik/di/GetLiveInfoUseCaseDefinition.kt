/*
 * Koin definition for a GetLiveInfoUseCase that resolves its ChannelRepository from the passed
 * scope.
 */
package com.normevik.di

import com.normevik.repository.ChannelRepository
import com.normevik.usecases.GetLiveInfoUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetLiveInfoUseCaseDefinition : Function2<Scope, DefinitionParameters, GetLiveInfoUseCase> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): GetLiveInfoUseCase {
        // Each call returns a new instance, and scope.get throws if no ChannelRepository can be
        // resolved.
        return GetLiveInfoUseCase(
            channelRepository = scope.get<ChannelRepository>()
        )
    }
}
