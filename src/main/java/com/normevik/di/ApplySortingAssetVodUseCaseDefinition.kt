/*
 * Acts as a Koin definition that builds an ApplySortingAssetVodUseCase by resolving the
 * VodRepository from the given scope and passing it in.
 */
package com.normevik.di

import com.normevik.repository.VodRepository
import com.normevik.usecases.ApplySortingAssetVodUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ApplySortingAssetVodUseCaseDefinition : Function2<Scope, DefinitionParameters, ApplySortingAssetVodUseCase> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): ApplySortingAssetVodUseCase {
        // If the scope cannot resolve a VodRepository, scope.get throws and nothing is built.
        return ApplySortingAssetVodUseCase(
            vodRepository = scope.get<VodRepository>()
        )
    }
}
