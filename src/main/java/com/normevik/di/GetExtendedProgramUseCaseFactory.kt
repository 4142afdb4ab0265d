/*
 * Creates a GetExtendedProgramUseCase for Koin from the ChannelRepository that the scope resolves.
 */
package com.normevik.di

import com.normevik.repository.ChannelRepository
import com.normevik.usecases.GetExtendedProgramUseCase

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetExtendedProgramUseCaseFactory : Function2<Scope, DefinitionParameters, GetExtendedProgramUseCase> {
	/**
	 * Each call resolves the repository again and wraps it in a new use case; parameters are
	 * ignored.
	 */
	override fun invoke(scope: Scope, parameters: DefinitionParameters): GetExtendedProgramUseCase =
		GetExtendedProgramUseCase(scope.get<ChannelRepository>(ChannelRepository::class, null, null))
}
