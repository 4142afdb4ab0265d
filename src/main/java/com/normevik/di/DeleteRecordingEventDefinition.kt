/*
 * Builds a DeleteRecordingEvent for Koin by resolving its RecordingRemoteDataSource from the scope
 * it is given.
 */
package com.normevik.di

import com.normevik.repository.datasources.remote.RecordingRemoteDataSource
import com.normevik.usecases.DeleteRecordingEvent

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DeleteRecordingEventDefinition : Function2<Scope, DefinitionParameters, DeleteRecordingEvent> {
    /**
     * Each call constructs a new instance, and resolution fails if the scope has no
     * RecordingRemoteDataSource definition.
     */
    override fun invoke(
        scope: Scope,
        parameterSet: DefinitionParameters
    ): DeleteRecordingEvent = DeleteRecordingEvent(
        scope.get<RecordingRemoteDataSource>()
    )
}
