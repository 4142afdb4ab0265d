/*
 * Creates a MigrateAccountUseCase for Koin, backed by the LoginRepository resolved from the
 * requesting scope.
 */
package com.normevik.di

import com.normevik.repository.LoginRepository
import com.normevik.usecases.MigrateAccountUseCase

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MigrateAccountUseCaseFactory : Function2<Scope, DefinitionParameters, MigrateAccountUseCase> {
	/**
	 * Parameters are ignored; the null qualifier means only the unqualified LoginRepository
	 * definition can satisfy this lookup.
	 */
	override fun invoke(scope: Scope, parameters: DefinitionParameters): MigrateAccountUseCase =
		MigrateAccountUseCase(scope.get<LoginRepository>(LoginRepository::class, null, null))
}
