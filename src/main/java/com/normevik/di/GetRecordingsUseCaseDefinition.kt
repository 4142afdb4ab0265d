/*
 * Builds a GetRecordingsUseCase for Koin from the RecordingRemoteDataSource resolved in the scope
 * it receives.
 */
package com.normevik.di

import com.normevik.repository.datasources.remote.RecordingRemoteDataSource
import com.normevik.usecases.GetRecordingsUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetRecordingsUseCaseDefinition : Function2<Scope, DefinitionParameters, GetRecordingsUseCase> {
    /**
     * A new instance comes from each call, and resolution fails when the scope cannot provide the
     * data source.
     */
    override fun invoke(
        scope: Scope,
        parameterSet: DefinitionParameters
    ): GetRecordingsUseCase = GetRecordingsUseCase(
        scope.get<RecordingRemoteDataSource>()
    )
}
