/*
 * Builds a DeleteRecordingSerie for Koin, handing it the RecordingRemoteDataSource looked up in
 * the calling scope.
 */
package com.normevik.di

import com.normevik.repository.datasources.remote.RecordingRemoteDataSource
import com.normevik.usecases.DeleteRecordingSerie

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DeleteRecordingSerieDefinition : Function2<Scope, DefinitionParameters, DeleteRecordingSerie> {
    /**
     * A new use case comes from every call; whether it is reused depends on how this function is
     * registered.
     */
    override fun invoke(
        scope: Scope,
        parameterSet: DefinitionParameters
    ): DeleteRecordingSerie = DeleteRecordingSerie(
        scope.get<RecordingRemoteDataSource>()
    )
}
