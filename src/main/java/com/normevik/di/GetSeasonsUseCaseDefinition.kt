/*
 * Koin definition that creates a GetSeasonsUseCase whose ChannelRepository is looked up in the
 * passed scope.
 */
package com.normevik.di

import com.normevik.repository.ChannelRepository
import com.normevik.usecases.GetSeasonsUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetSeasonsUseCaseDefinition : Function2<Scope, DefinitionParameters, GetSeasonsUseCase> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): GetSeasonsUseCase {
        // Each invoke constructs a new instance, and scope.get throws when no ChannelRepository
        // resolves.
        return GetSeasonsUseCase(
            channelRepository = scope.get<ChannelRepository>()
        )
    }
}
