/*
 * Produces a GetAvatarsUseCase whose only dependency, ProfileRepository, is resolved from the Koin
 * scope.
 */
package com.normevik.di

import com.normevik.repository.ProfileRepository
import com.normevik.usecases.GetAvatarsUseCase

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetAvatarsUseCaseFactory : Function2<Scope, DefinitionParameters, GetAvatarsUseCase> {
	/**
	 * No qualifier is given, so a missing unqualified ProfileRepository definition makes get throw
	 * instead of returning null.
	 */
	override fun invoke(scope: Scope, parameters: DefinitionParameters): GetAvatarsUseCase =
		GetAvatarsUseCase(scope.get<ProfileRepository>(ProfileRepository::class, null, null))
}
