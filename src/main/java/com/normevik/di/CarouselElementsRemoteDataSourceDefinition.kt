/*
 * Creates a carousel-elements remote data source around the MenuApi found in the calling Koin
 * scope; lookup parameters are unused.
 */
package com.normevik.di

import com.normevik.repository.datasources.remote.CarouselElementsRemoteDataSourceImpl
import com.normevik.repository.datasources.remote.retrofit.MenuApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val CarouselElementsRemoteDataSourceDefinition =
    { scope: Scope, _: DefinitionParameters ->
        CarouselElementsRemoteDataSourceImpl(
            scope.get<MenuApi>()
        )
    }
