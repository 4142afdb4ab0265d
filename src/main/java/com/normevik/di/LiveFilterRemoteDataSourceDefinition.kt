/*
 * Builds the live-filter remote data source from an EpgFilterDao in the database package and the
 * MenuApi. This mixes a DAO dependency with a network one, and the result is typed as
 * ILiveFilterRemoteDataSource.
 */
package com.normevik.di

import com.normevik.database.dao.EpgFilterDao
import com.normevik.repository.datasources.remote.ILiveFilterRemoteDataSource
import com.normevik.repository.datasources.remote.LiveFilterRemoteDataSource
import com.normevik.repository.datasources.remote.retrofit.MenuApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val LiveFilterRemoteDataSourceDefinition =
    { scope: Scope, _: DefinitionParameters ->
        LiveFilterRemoteDataSource(
            scope.get<EpgFilterDao>(),
            scope.get<MenuApi>()
            ) as ILiveFilterRemoteDataSource
    }
