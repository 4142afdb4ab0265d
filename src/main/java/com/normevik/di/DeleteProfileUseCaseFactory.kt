/*
 * Creates a DeleteProfileUseCase for Koin, backed by the ProfileRepository that the given scope
 * resolves.
 */
package com.normevik.di

import com.normevik.repository.ProfileRepository
import com.normevik.usecases.DeleteProfileUseCase

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The Function2 shape matches a Koin definition lambda, with the scope as its receiver and the
 * parameters as its argument.
 */
internal object DeleteProfileUseCaseFactory : Function2<Scope, DefinitionParameters, DeleteProfileUseCase> {
	override fun invoke(scope: Scope, parameters: DefinitionParameters): DeleteProfileUseCase =
		DeleteProfileUseCase(scope.get<ProfileRepository>(ProfileRepository::class, null, null))
}
