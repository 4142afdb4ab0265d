/*
 * Koin definition for a GetAssetsVodUseCase, whose only dependency, the VodRepository, is looked
 * up in the passed scope.
 */
package com.normevik.di

import com.normevik.repository.VodRepository
import com.normevik.usecases.GetAssetsVodUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetAssetsVodUseCaseDefinition : Function2<Scope, DefinitionParameters, GetAssetsVodUseCase> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): GetAssetsVodUseCase {
        // The lookup happens on every call, so a missing VodRepository surfaces here as an
        // exception.
        return GetAssetsVodUseCase(
            vodRepository = scope.get<VodRepository>()
        )
    }
}
