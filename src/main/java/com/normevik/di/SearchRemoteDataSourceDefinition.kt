/*
 * Builds the search remote data source from SearchApi, ChannelsApi and PreferenceService found in
 * the calling scope. If any of these has no definition, resolving this source fails when the
 * factory runs.
 */
package com.normevik.di

import com.normevik.platform.PreferenceService
import com.normevik.repository.datasources.remote.SearchRemoteDataSourceImpl
import com.normevik.repository.datasources.remote.retrofit.ChannelsApi
import com.normevik.repository.datasources.remote.retrofit.SearchApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val SearchRemoteDataSourceDefinition =
    { scope: Scope, _: DefinitionParameters ->
        SearchRemoteDataSourceImpl(
            scope.get<SearchApi>(),
            scope.get<ChannelsApi>(),
            scope.get<PreferenceService>()
        )
    }
