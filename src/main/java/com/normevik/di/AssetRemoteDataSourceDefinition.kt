/*
 * Builds the asset remote data source from ChannelsApi, PreferenceService and ClientProvider
 * looked up in the calling Koin scope. The result is typed as its interface so remoteModule can
 * register it under AssetRemoteDataSource.
 */
package com.normevik.di

import com.normevik.platform.PreferenceService
import com.normevik.repository.datasources.remote.AssetRemoteDataSource
import com.normevik.repository.datasources.remote.AssetRemoteDataSourceImpl
import com.normevik.repository.datasources.remote.retrofit.ChannelsApi
import com.normevik.utils.ClientProvider
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Any parameters passed at lookup are ignored.
 */
internal val AssetRemoteDataSourceDefinition =
    { scope: Scope, _: DefinitionParameters ->
        AssetRemoteDataSourceImpl(
            scope.get<ChannelsApi>(),
            scope.get<PreferenceService>(),
            scope.get<ClientProvider>()
        ) as AssetRemoteDataSource
    }
