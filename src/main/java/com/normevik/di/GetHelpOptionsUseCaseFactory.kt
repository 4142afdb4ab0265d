/*
 * Koin definition function that creates a GetHelpOptionsUseCase, pulling its single
 * SettingsRepository dependency from the scope passed to invoke.
 */
package com.normevik.di

import com.normevik.repository.SettingsRepository
import com.normevik.usecases.GetHelpOptionsUseCase
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetHelpOptionsUseCaseFactory : Lambda<GetHelpOptionsUseCase>(2),
    Function2<Scope, DefinitionParameters, GetHelpOptionsUseCase> {
    override fun invoke(scope: Scope, params: DefinitionParameters): GetHelpOptionsUseCase {
        // The repository is resolved on every invocation, so whether it is shared depends on how
        // SettingsRepository is defined.
        return GetHelpOptionsUseCase(scope.get<SettingsRepository>())
    }
}
