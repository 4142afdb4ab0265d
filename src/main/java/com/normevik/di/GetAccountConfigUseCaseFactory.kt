/*
 * Builds GetAccountConfigUseCase instances for Koin, taking the scope and definition parameters
 * and returning a use case backed by a SettingsRepository.
 */
package com.normevik.di

import com.normevik.repository.SettingsRepository
import com.normevik.usecases.GetAccountConfigUseCase
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetAccountConfigUseCaseFactory : Lambda<GetAccountConfigUseCase>(2),
    Function2<Scope, DefinitionParameters, GetAccountConfigUseCase> {
    override fun invoke(scope: Scope, params: DefinitionParameters): GetAccountConfigUseCase {
        // Koin resolves the repository here, and a missing definition throws.
        return GetAccountConfigUseCase(scope.get<SettingsRepository>())
    }
}
