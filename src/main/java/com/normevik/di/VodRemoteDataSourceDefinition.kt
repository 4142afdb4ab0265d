/*
 * Creates the Vod remote data source from VodApi and PreferenceService in the calling scope; the
 * underscore discards any parameters passed at lookup.
 */
package com.normevik.di

import com.normevik.platform.PreferenceService
import com.normevik.repository.datasources.remote.VodRemoteDataSourceImpl
import com.normevik.repository.datasources.remote.retrofit.VodApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val VodRemoteDataSourceDefinition =
    { scope: Scope, _: DefinitionParameters ->
        VodRemoteDataSourceImpl(
            scope.get<VodApi>(),
            scope.get<PreferenceService>()
        )
    }
