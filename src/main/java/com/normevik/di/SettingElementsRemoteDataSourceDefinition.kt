/*
 * Creates the setting-elements remote data source from SettingsApi and PreferenceService, resolved
 * from the calling scope each time remoteModule's factory is asked for it.
 */
package com.normevik.di

import com.normevik.platform.PreferenceService
import com.normevik.repository.datasources.remote.SettingElementsRemoteDataSourceImpl
import com.normevik.repository.datasources.remote.retrofit.SettingsApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val SettingElementsRemoteDataSourceDefinition =
    { scope: Scope, _: DefinitionParameters ->
        SettingElementsRemoteDataSourceImpl(
            scope.get<SettingsApi>(),
            scope.get<PreferenceService>()
        )
    }
