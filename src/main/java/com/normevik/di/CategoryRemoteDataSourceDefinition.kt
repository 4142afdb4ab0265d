/*
 * Creates a category remote data source around the MenuApi resolved from the calling scope,
 * ignoring any parameters passed at lookup.
 */
package com.normevik.di

import com.normevik.repository.datasources.remote.CategoryRemoteDataSourceImpl
import com.normevik.repository.datasources.remote.retrofit.MenuApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val CategoryRemoteDataSourceDefinition =
    { scope: Scope, _: DefinitionParameters ->
        CategoryRemoteDataSourceImpl(
            scope.get<MenuApi>()
        )
    }
