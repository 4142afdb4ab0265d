/*
 * Builds the favourite-channels data source from ChannelsApi and PreferenceService in the calling
 * scope. It is returned as its interface so remoteModule can key it by
 * FavouriteChannelsDataSource.
 */
package com.normevik.di

import com.normevik.platform.PreferenceService
import com.normevik.repository.datasources.remote.FavouriteChannelsDataSource
import com.normevik.repository.datasources.remote.FavouriteChannelsDataSourceImpl
import com.normevik.repository.datasources.remote.retrofit.ChannelsApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Each call resolves both dependencies anew from the scope.
 */
internal val FavouriteChannelsDataSourceDefinition =
    { scope: Scope, _: DefinitionParameters ->
        FavouriteChannelsDataSourceImpl(
            scope.get<ChannelsApi>(),
            scope.get<PreferenceService>()
        ) as FavouriteChannelsDataSource
    }
