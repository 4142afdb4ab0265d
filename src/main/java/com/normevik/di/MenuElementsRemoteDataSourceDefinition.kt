/*
 * Creates a menu-elements remote data source around the MenuApi found in the calling scope,
 * ignoring any parameters given at lookup.
 */
package com.normevik.di

import com.normevik.repository.datasources.remote.MenuElementsRemoteDataSourceImpl
import com.normevik.repository.datasources.remote.retrofit.MenuApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val MenuElementsRemoteDataSourceDefinition =
    { scope: Scope, _: DefinitionParameters ->
        MenuElementsRemoteDataSourceImpl(
            scope.get<MenuApi>()
        )
    }
