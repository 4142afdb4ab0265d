/*
 * Builds a GetProfileListUseCase for Koin around the ProfileRepository resolved from the
 * requesting scope.
 */
package com.normevik.di

import com.normevik.repository.ProfileRepository
import com.normevik.usecases.GetProfileListUseCase

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetProfileListUseCaseFactory : Function2<Scope, DefinitionParameters, GetProfileListUseCase> {
	/**
	 * The lookup is by class alone, with a null qualifier and null parameters, so the default
	 * binding is used.
	 */
	override fun invoke(scope: Scope, parameters: DefinitionParameters): GetProfileListUseCase =
		GetProfileListUseCase(scope.get<ProfileRepository>(ProfileRepository::class, null, null))
}
