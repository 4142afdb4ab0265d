/*
 * Builds a CreateProfileUseCase for Koin from the ProfileRepository that the requesting scope
 * resolves.
 */
package com.normevik.di

import com.normevik.repository.ProfileRepository
import com.normevik.usecases.CreateProfileUseCase

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CreateProfileUseCaseFactory : Function2<Scope, DefinitionParameters, CreateProfileUseCase> {
	/**
	 * Ignores parameters; the null qualifier picks the unqualified repository definition, and each
	 * call constructs a new use case.
	 */
	override fun invoke(scope: Scope, parameters: DefinitionParameters): CreateProfileUseCase =
		CreateProfileUseCase(scope.get<ProfileRepository>(ProfileRepository::class, null, null))
}
