/*
 * Creates a GetFiltersVodUseCase for Koin from the VodRepository resolved in the given scope.
 */
package com.normevik.di

import com.normevik.repository.VodRepository
import com.normevik.usecases.GetFiltersVodUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetFiltersVodUseCaseDefinition : Function2<Scope, DefinitionParameters, GetFiltersVodUseCase> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): GetFiltersVodUseCase {
        // A missing VodRepository makes scope.get throw, so no use case is returned.
        return GetFiltersVodUseCase(
            vodRepository = scope.get<VodRepository>()
        )
    }
}
