/*
 * Builds the recording remote data source from RecordingApi, ChannelsApi and PreferenceService,
 * resolved from the calling scope in that order.
 */
package com.normevik.di

import com.normevik.platform.PreferenceService
import com.normevik.repository.datasources.remote.RecordingRemoteDataSource
import com.normevik.repository.datasources.remote.RecordingRemoteDataSourceImpl
import com.normevik.repository.datasources.remote.retrofit.ChannelsApi
import com.normevik.repository.datasources.remote.retrofit.RecordingApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The cast types the result as RecordingRemoteDataSource, the key remoteModule uses, so callers
 * must ask for the interface.
 */
internal val RecordingRemoteDataSourceDefinition =
    { scope: Scope, _: DefinitionParameters ->
        RecordingRemoteDataSourceImpl(
            scope.get<RecordingApi>(),
            scope.get<ChannelsApi>(),
            scope.get<PreferenceService>()
        ) as RecordingRemoteDataSource
    }
