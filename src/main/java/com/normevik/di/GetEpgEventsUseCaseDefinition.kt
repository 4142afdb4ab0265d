/*
 * Builds a GetEpgEventsUseCase for Koin, backed by the ProgramRepository resolved from the given
 * scope.
 */
package com.normevik.di

import com.normevik.repository.ProgramRepository
import com.normevik.usecases.GetEpgEventsUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetEpgEventsUseCaseDefinition : Function2<Scope, DefinitionParameters, GetEpgEventsUseCase> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): GetEpgEventsUseCase {
        // When no ProgramRepository can be resolved, scope.get throws, so construction never runs.
        return GetEpgEventsUseCase(
            programRepository = scope.get<ProgramRepository>()
        )
    }
}
