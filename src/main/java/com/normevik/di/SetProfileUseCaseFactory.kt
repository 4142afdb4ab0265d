/*
 * Builds a SetProfileUseCase for Koin from the ProfileRepository resolved in the calling scope.
 */
package com.normevik.di

import com.normevik.repository.ProfileRepository
import com.normevik.usecases.SetProfileUseCase

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SetProfileUseCaseFactory : Function2<Scope, DefinitionParameters, SetProfileUseCase> {
	/**
	 * The lookup carries no qualifier or parameters, so it binds to the default ProfileRepository
	 * definition.
	 */
	override fun invoke(scope: Scope, parameters: DefinitionParameters): SetProfileUseCase =
		SetProfileUseCase(scope.get<ProfileRepository>(ProfileRepository::class, null, null))
}
