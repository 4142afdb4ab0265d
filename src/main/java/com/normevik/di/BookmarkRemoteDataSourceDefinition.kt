/*
 * Creates the bookmark remote data source from BookmarkApi and PreferenceService found in the
 * calling scope.
 */
package com.normevik.di

import com.normevik.platform.PreferenceService
import com.normevik.repository.datasources.remote.BookmarkRemoteDataSourceImpl
import com.normevik.repository.datasources.remote.retrofit.BookmarkApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * There is no cast here, so the value is typed by the Impl class it returns.
 */
internal val BookmarkRemoteDataSourceDefinition =
    { scope: Scope, _: DefinitionParameters ->
        BookmarkRemoteDataSourceImpl(
            scope.get<BookmarkApi>(),
            scope.get<PreferenceService>()
        )
    }
