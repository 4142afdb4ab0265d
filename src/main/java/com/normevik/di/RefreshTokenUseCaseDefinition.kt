/*
 * Supplies Koin with a RefreshTokenUseCase wired to the LoginRepository found in the resolving
 * scope.
 */
package com.normevik.di

import com.normevik.repository.LoginRepository
import com.normevik.usecases.RefreshTokenUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RefreshTokenUseCaseDefinition : Function2<Scope, DefinitionParameters, RefreshTokenUseCase> {
    /**
     * Every call constructs a fresh instance; a missing LoginRepository definition makes the
     * lookup fail.
     */
    override fun invoke(
        scope: Scope,
        parameterSet: DefinitionParameters
    ): RefreshTokenUseCase = RefreshTokenUseCase(
        scope.get<LoginRepository>()
    )
}
