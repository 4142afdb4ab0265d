/*
 * Provides Koin with a GetRecordingQuotaUseCase that reads through the RecordingRemoteDataSource
 * resolved in the scope.
 */
package com.normevik.di

import com.normevik.repository.datasources.remote.RecordingRemoteDataSource
import com.normevik.usecases.GetRecordingQuotaUseCase

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetRecordingQuotaUseCaseFactory : Function2<Scope, DefinitionParameters, GetRecordingQuotaUseCase> {
	/**
	 * The data source is fetched with no qualifier and no parameters; the incoming definition
	 * parameters stay unused.
	 */
	override fun invoke(scope: Scope, parameters: DefinitionParameters): GetRecordingQuotaUseCase =
		GetRecordingQuotaUseCase(scope.get<RecordingRemoteDataSource>(RecordingRemoteDataSource::class, null, null))
}
