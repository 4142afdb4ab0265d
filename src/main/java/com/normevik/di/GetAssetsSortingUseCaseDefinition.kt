/*
 * Builds a GetAssetsSortingUseCase for Koin from the VodRepository that the given scope resolves.
 */
package com.normevik.di

import com.normevik.repository.VodRepository
import com.normevik.usecases.GetAssetsSortingUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetAssetsSortingUseCaseDefinition : Function2<Scope, DefinitionParameters, GetAssetsSortingUseCase> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): GetAssetsSortingUseCase {
        // Each invoke constructs a new use case, and a missing VodRepository makes scope.get throw
        // first.
        return GetAssetsSortingUseCase(
            vodRepository = scope.get<VodRepository>()
        )
    }
}
