/*
 * Builds a GetSettingsListIdUseCase for Koin from two dependencies, a SettingsRepository and a
 * PreferenceService, both resolved from the same scope.
 */
package com.normevik.di

import com.normevik.platform.PreferenceService
import com.normevik.repository.SettingsRepository
import com.normevik.usecases.GetSettingsListIdUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetSettingsListIdUseCaseDefinition : Function2<Scope, DefinitionParameters, GetSettingsListIdUseCase> {
    /**
     * The arguments are positional, so their order must match the constructor, with the repository
     * first and the preference service second.
     */
    override fun invoke(
        scope: Scope,
        parameterSet: DefinitionParameters
    ): GetSettingsListIdUseCase = GetSettingsListIdUseCase(
        scope.get<SettingsRepository>(),
        scope.get<PreferenceService>()
    )
}
