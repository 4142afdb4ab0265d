/*
 * Koin definition for a GetConfigurationUseCase that resolves its ConfigurationRepository from the
 * passed scope.
 */
package com.normevik.di

import com.normevik.repository.ConfigurationRepository
import com.normevik.usecases.GetConfigurationUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetConfigurationUseCaseDefinition : Function2<Scope, DefinitionParameters, GetConfigurationUseCase> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): GetConfigurationUseCase {
        // Each call constructs a new instance, and a missing ConfigurationRepository makes
        // scope.get throw before construction.
        return GetConfigurationUseCase(
            configurationRepository = scope.get<ConfigurationRepository>()
        )
    }
}
