/*
 * Koin definition that hands a new GetExtendedInfoUseCase the ChannelRepository resolved by the
 * passed scope.
 */
package com.normevik.di

import com.normevik.repository.ChannelRepository
import com.normevik.usecases.GetExtendedInfoUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetExtendedInfoUseCaseDefinition : Function2<Scope, DefinitionParameters, GetExtendedInfoUseCase> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): GetExtendedInfoUseCase {
        // Every invoke builds a new instance, and without a resolvable ChannelRepository,
        // scope.get throws first.
        return GetExtendedInfoUseCase(
            channelRepository = scope.get<ChannelRepository>()
        )
    }
}
