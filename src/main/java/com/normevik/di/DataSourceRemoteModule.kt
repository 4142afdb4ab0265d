/*
 * Gathers the remote data source definitions into one Koin module, remoteModule, which must be
 * loaded for these types to be resolved through it. Each entry pairs a type key with a lambda from
 * its own definition file, and that lambda pulls the APIs and services it needs from the scope
 * doing the lookup. The APIs, PreferenceService, ClientProvider and EpgFilterDao must therefore be
 * defined in some loaded module. If one is missing, resolving the data source fails when its
 * lambda runs, not when this module loads.
 */
package com.normevik.di

import com.normevik.repository.datasources.remote.AssetRemoteDataSource
import com.normevik.repository.datasources.remote.BookmarkRemoteDataSourceImpl
import com.normevik.repository.datasources.remote.CarouselElementsRemoteDataSourceImpl
import com.normevik.repository.datasources.remote.CategoryRemoteDataSourceImpl
import com.normevik.repository.datasources.remote.ConfigurationRemoteDataSourceImpl
import com.normevik.repository.datasources.remote.DevicesRemoteDataSourceImpl
import com.normevik.repository.datasources.remote.FavouriteChannelsDataSource
import com.normevik.repository.datasources.remote.ILiveFilterRemoteDataSource
import com.normevik.repository.datasources.remote.LoginRemoteDataSourceImpl
import com.normevik.repository.datasources.remote.LogoutRemoteDataSourceImpl
import com.normevik.repository.datasources.remote.MenuElementsRemoteDataSourceImpl
import com.normevik.repository.datasources.remote.ParentalRatingsRemoteDataSourceImpl
import com.normevik.repository.datasources.remote.ProfileRemoteDataSourceImpl
import com.normevik.repository.datasources.remote.RecordingRemoteDataSource
import com.normevik.repository.datasources.remote.ScheduleRemoteDataSourceImpl
import com.normevik.repository.datasources.remote.SearchRemoteDataSourceImpl
import com.normevik.repository.datasources.remote.SettingElementsRemoteDataSourceImpl
import com.normevik.repository.datasources.remote.VodRemoteDataSourceImpl
import org.koin.dsl.module

/**
 * Every entry is a factory, so each lookup
 * builds a new data source and none is cached. Koin keys each entry by its type argument alone.
 * Four are keyed by their interface and the rest by their Impl class, so asking for the other type
 * finds no definition. Dependencies are resolved at each lookup, not when this block runs.
 */
val remoteModule = module {
    // This entry is keyed by the interface, so consumers must request AssetRemoteDataSource rather
    // than AssetRemoteDataSourceImpl.
    factory<AssetRemoteDataSource>(definition = AssetRemoteDataSourceDefinition)

    // MenuApi is also needed by the carousel, category and live-filter sources; whether they share
    // one instance depends on how MenuApi itself is defined.
    factory<MenuElementsRemoteDataSourceImpl>(definition = MenuElementsRemoteDataSourceDefinition)
    factory<CarouselElementsRemoteDataSourceImpl>(definition = CarouselElementsRemoteDataSourceDefinition)
    factory<CategoryRemoteDataSourceImpl>(definition = CategoryRemoteDataSourceDefinition)
    // This source and the asset source are the only two that need ClientProvider.
    factory<ScheduleRemoteDataSourceImpl>(definition = ScheduleRemoteDataSourceDefinition)
    factory<SettingElementsRemoteDataSourceImpl>(definition = SettingElementsRemoteDataSourceDefinition)
    factory<LogoutRemoteDataSourceImpl>(definition = LogoutRemoteDataSourceDefinition)
    factory<DevicesRemoteDataSourceImpl>(definition = DevicesRemoteDataSourceDefinition)
    factory<ParentalRatingsRemoteDataSourceImpl>(definition = ParentalRatingsRemoteDataSourceDefinition)
    factory<ProfileRemoteDataSourceImpl>(definition = ProfileRemoteDataSourceDefinition)
    factory<SearchRemoteDataSourceImpl>(definition = SearchRemoteDataSourceDefinition)
    factory<LoginRemoteDataSourceImpl>(definition = LoginRemoteDataSourceDefinition)
    factory<ConfigurationRemoteDataSourceImpl>(definition = ConfigurationRemoteDataSourceDefinition)
    factory<VodRemoteDataSourceImpl>(definition = VodRemoteDataSourceDefinition)
    // The live-filter source also needs EpgFilterDao, so a definition for that DAO must be
    // loadable too.
    factory<ILiveFilterRemoteDataSource>(definition = LiveFilterRemoteDataSourceDefinition)
    // Recording is the only source here that needs both RecordingApi and ChannelsApi.
    factory<RecordingRemoteDataSource>(definition = RecordingRemoteDataSourceDefinition)
    factory<BookmarkRemoteDataSourceImpl>(definition = BookmarkRemoteDataSourceDefinition)
    factory<FavouriteChannelsDataSource>(definition = FavouriteChannelsDataSourceDefinition)
}
