/*
 * Supplies Koin with a GetChannelScheduleUseCase built on the ProgramRepository resolved in the
 * requesting scope.
 */
package com.normevik.di

import com.normevik.repository.ProgramRepository
import com.normevik.usecases.GetChannelScheduleUseCase

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetChannelScheduleUseCaseFactory : Function2<Scope, DefinitionParameters, GetChannelScheduleUseCase> {
	/**
	 * The definition parameters are not read, so values passed when injecting this use case have
	 * no effect.
	 */
	override fun invoke(scope: Scope, parameters: DefinitionParameters): GetChannelScheduleUseCase =
		GetChannelScheduleUseCase(scope.get<ProgramRepository>(ProgramRepository::class, null, null))
}
