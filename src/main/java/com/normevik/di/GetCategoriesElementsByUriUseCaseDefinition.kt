/*
 * Creates a GetCategoriesElementsByUriUseCase for Koin, fetching its ChannelRepository from the
 * given scope at creation time.
 */
package com.normevik.di

import com.normevik.repository.ChannelRepository
import com.normevik.usecases.GetCategoriesElementsByUriUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetCategoriesElementsByUriUseCaseDefinition : Function2<Scope, DefinitionParameters, GetCategoriesElementsByUriUseCase> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): GetCategoriesElementsByUriUseCase {
        // If the scope cannot resolve a ChannelRepository, scope.get throws and no use case is
        // created.
        return GetCategoriesElementsByUriUseCase(
            channelRepository = scope.get<ChannelRepository>()
        )
    }
}
