/*
 * Creates the parental-ratings remote data source from ParentalRatingsApi. That API is resolved
 * from the scope on every lookup because remoteModule registers this entry as a factory.
 */
package com.normevik.di

import com.normevik.repository.datasources.remote.ParentalRatingsRemoteDataSourceImpl
import com.normevik.repository.datasources.remote.retrofit.ParentalRatingsApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val ParentalRatingsRemoteDataSourceDefinition =
    { scope: Scope, _: DefinitionParameters ->
        ParentalRatingsRemoteDataSourceImpl(
            scope.get<ParentalRatingsApi>()
        )
    }
