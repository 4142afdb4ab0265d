/*
 * Supplies Koin with a PostDevicesBranUseCase built on the LoginRepository that the scope
 * resolves.
 */
package com.normevik.di

import com.normevik.repository.LoginRepository
import com.normevik.usecases.PostDevicesBranUseCase

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PostDevicesBranUseCaseFactory : Function2<Scope, DefinitionParameters, PostDevicesBranUseCase> {
	/**
	 * The repository is resolved anew on every call and wrapped in a new use case; parameters go
	 * unused.
	 */
	override fun invoke(scope: Scope, parameters: DefinitionParameters): PostDevicesBranUseCase =
		PostDevicesBranUseCase(scope.get<LoginRepository>(LoginRepository::class, null, null))
}
