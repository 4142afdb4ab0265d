/*
 * Wires a DeleteAllRecordingUseCase to the RecordingRemoteDataSource resolved from the calling
 * Koin scope.
 */
package com.normevik.di

import com.normevik.repository.datasources.remote.RecordingRemoteDataSource
import com.normevik.usecases.DeleteAllRecordingUseCase

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DeleteAllRecordingUseCaseFactory : Function2<Scope, DefinitionParameters, DeleteAllRecordingUseCase> {
	/**
	 * The lookup passes no qualifier or parameters, so the default definition is taken; the
	 * parameters passed in go unused.
	 */
	override fun invoke(scope: Scope, parameters: DefinitionParameters): DeleteAllRecordingUseCase =
		DeleteAllRecordingUseCase(scope.get<RecordingRemoteDataSource>(RecordingRemoteDataSource::class, null, null))
}
