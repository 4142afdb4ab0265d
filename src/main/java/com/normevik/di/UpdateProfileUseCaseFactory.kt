/*
 * Creates an UpdateProfileUseCase for Koin around the ProfileRepository resolved in the requesting
 * scope.
 */
package com.normevik.di

import com.normevik.repository.ProfileRepository
import com.normevik.usecases.UpdateProfileUseCase

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object UpdateProfileUseCaseFactory : Function2<Scope, DefinitionParameters, UpdateProfileUseCase> {
	/**
	 * The object acts as the definition lambda; each invoke resolves the repository with no
	 * qualifier and returns a new use case.
	 */
	override fun invoke(scope: Scope, parameters: DefinitionParameters): UpdateProfileUseCase =
		UpdateProfileUseCase(scope.get<ProfileRepository>(ProfileRepository::class, null, null))
}
