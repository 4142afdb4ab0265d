package com.normevik.di

import com.normevik.repository.ChannelRepository
import com.normevik.repository.VodRepository
import com.normevik.usecases.GetCategoriesVodUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetCategoriesVodUseCaseDefinition : Function2<Scope, DefinitionParameters, GetCategoriesVodUseCase> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): GetCategoriesVodUseCase {
        // The ChannelRepository goes into the channelRepository parameter.
        // VodRepository resolves first, so a missing one fails before it.
        return GetCategoriesVodUseCase(
            vodRepository = scope.get<VodRepository>(),
            channelRepository = scope.get<ChannelRepository>()
        )
    }
}
