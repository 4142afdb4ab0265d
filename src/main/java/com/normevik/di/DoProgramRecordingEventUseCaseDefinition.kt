/*
 * Creates a DoProgramRecordingEventUseCase for Koin, passing it the RecordingRemoteDataSource
 * resolved from the given scope.
 */
package com.normevik.di

import com.normevik.repository.datasources.remote.RecordingRemoteDataSource
import com.normevik.usecases.DoProgramRecordingEventUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The object holds no state, so it can serve as the definition for any number of resolutions.
 */
internal object DoProgramRecordingEventUseCaseDefinition :
        Function2<Scope, DefinitionParameters, DoProgramRecordingEventUseCase> {

    /**
     * Returns a newly constructed use case on every call.
     */
    override fun invoke(
        scope: Scope,
        parameterSet: DefinitionParameters
    ): DoProgramRecordingEventUseCase = DoProgramRecordingEventUseCase(
        scope.get<RecordingRemoteDataSource>()
    )
}
