/*
 * Creates the schedule remote data source from ChannelsApi and ClientProvider resolved in the
 * calling scope; they are passed positionally, so this order must match the constructor's.
 */
package com.normevik.di

import com.normevik.repository.datasources.remote.ScheduleRemoteDataSourceImpl
import com.normevik.repository.datasources.remote.retrofit.ChannelsApi
import com.normevik.utils.ClientProvider
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val ScheduleRemoteDataSourceDefinition =
    { scope: Scope, _: DefinitionParameters ->
        ScheduleRemoteDataSourceImpl(
            scope.get<ChannelsApi>(),
            scope.get<ClientProvider>()
        )
    }
