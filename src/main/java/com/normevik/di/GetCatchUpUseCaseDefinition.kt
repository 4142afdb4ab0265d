/*
 * Supplies Koin with a GetCatchUpUseCase backed by the ProgramRepository resolved from the given
 * scope.
 */
package com.normevik.di

import com.normevik.repository.ProgramRepository
import com.normevik.usecases.GetCatchUpUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetCatchUpUseCaseDefinition : Function2<Scope, DefinitionParameters, GetCatchUpUseCase> {
    /**
     * Every call constructs a new instance, and a missing ProgramRepository definition makes
     * resolution fail.
     */
    override fun invoke(
        scope: Scope,
        parameterSet: DefinitionParameters
    ): GetCatchUpUseCase = GetCatchUpUseCase(
        scope.get<ProgramRepository>()
    )
}
