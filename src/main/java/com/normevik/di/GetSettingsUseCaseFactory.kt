/*
 * Builds a GetSettingsUseCase for Koin from a SettingsRepository and a PreferenceService, both
 * resolved in one scope.
 */
package com.normevik.di

import com.normevik.platform.PreferenceService
import com.normevik.repository.SettingsRepository
import com.normevik.usecases.GetSettingsUseCase

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetSettingsUseCaseFactory : Function2<Scope, DefinitionParameters, GetSettingsUseCase> {
	/**
	 * The repository is resolved before the preference service, matching the constructor's
	 * argument order. If either has no unqualified definition, get throws.
	 */
	override fun invoke(scope: Scope, parameters: DefinitionParameters): GetSettingsUseCase =
		GetSettingsUseCase(scope.get<SettingsRepository>(SettingsRepository::class, null, null), scope.get<PreferenceService>(PreferenceService::class, null, null))
}
