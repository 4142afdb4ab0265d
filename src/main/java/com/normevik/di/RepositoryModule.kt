/*
 * Declares a Koin module that binds each repository interface to an implementation, building it
 * from local and remote data sources and the preference service taken from the same container.
 * Every binding is a factory, so each injection builds a new repository. Whether the data sources
 * underneath are shared depends on their own definitions. Channel, category and paging
 * repositories feed one another: category, paging and VOD repositories each receive channel data
 * through a ChannelRepository that this module builds for them.
 */
package com.normevik.di

import com.normevik.platform.PreferenceService
import com.normevik.repository.AssetFilterRepositoryImpl
import com.normevik.repository.BookmarkRepository
import com.normevik.repository.BookmarkRepositoryImpl
import com.normevik.repository.CarouselRepository
import com.normevik.repository.CarouselRepositoryImpl
import com.normevik.repository.CategoryRepository
import com.normevik.repository.CategoryRepositoryImpl
import com.normevik.repository.ChannelRepository
import com.normevik.repository.ChannelRepositoryImpl
import com.normevik.repository.ConfigurationRepository
import com.normevik.repository.ConfigurationRepositoryImpl
import com.normevik.repository.DeviceRepository
import com.normevik.repository.DevicesRepositoryImpl
import com.normevik.repository.FavouriteChannelsRepository
import com.normevik.repository.FavouriteChannelsRepositoryImpl
import com.normevik.repository.IAssetFilterRepository
import com.normevik.repository.LoginRepository
import com.normevik.repository.LoginRepositoryImpl
import com.normevik.repository.LogoutRepository
import com.normevik.repository.LogoutRepositoryImpl
import com.normevik.repository.MenuElementsRepository
import com.normevik.repository.MenuElementsRepositoryImpl
import com.normevik.repository.ParentalRatingsRepository
import com.normevik.repository.ParentalRatingsRepositoryImpl
import com.normevik.repository.ProfileRepository
import com.normevik.repository.ProfileRepositoryImpl
import com.normevik.repository.ProgramRepository
import com.normevik.repository.ProgramRepositoryImpl
import com.normevik.repository.SearchRepository
import com.normevik.repository.SearchRepositoryImpl
import com.normevik.repository.SettingsRepository
import com.normevik.repository.SettingsRepositoryImpl
import com.normevik.repository.VodRepository
import com.normevik.repository.VodRepositoryImpl
import com.normevik.repository.CategoryPagingRepository
import com.normevik.repository.datasources.local.CarouselElementLocalDataSource
import com.normevik.repository.datasources.local.CategoryLocalDataSource
import com.normevik.repository.datasources.local.ChannelLocalDataSource
import com.normevik.repository.datasources.local.ChannelSubscribedLocalDataSource
import com.normevik.repository.datasources.local.ConfigurationLocalDataSource
import com.normevik.repository.datasources.local.DeviceLocalDataSource
import com.normevik.repository.datasources.local.EpgFilterLocalDataSource
import com.normevik.repository.datasources.local.MenuElementsLocalDataSource
import com.normevik.repository.datasources.local.ParentalRatingLocalDataSource
import com.normevik.repository.datasources.local.ScheduleLocalDataSource
import com.normevik.repository.datasources.local.SettingLocalDataSource
import com.normevik.repository.datasources.remote.AssetRemoteDataSource
import com.normevik.repository.datasources.remote.BookmarkRemoteDataSourceImpl
import com.normevik.repository.datasources.remote.CarouselElementsRemoteDataSourceImpl
import com.normevik.repository.datasources.remote.CategoryPagingRepositoryImpl
import com.normevik.repository.datasources.remote.CategoryRemoteDataSourceImpl
import com.normevik.repository.datasources.remote.DevicesRemoteDataSourceImpl
import com.normevik.repository.datasources.remote.FavouriteChannelsDataSource
import com.normevik.repository.datasources.remote.ILiveFilterRemoteDataSource
import com.normevik.repository.datasources.remote.LoginRemoteDataSourceImpl
import com.normevik.repository.datasources.remote.LogoutRemoteDataSourceImpl
import com.normevik.repository.datasources.remote.MenuElementsRemoteDataSourceImpl
import com.normevik.repository.datasources.remote.ParentalRatingsRemoteDataSourceImpl
import com.normevik.repository.datasources.remote.ProfileRemoteDataSourceImpl
import com.normevik.repository.datasources.remote.ScheduleRemoteDataSourceImpl
import com.normevik.repository.datasources.remote.SearchRemoteDataSourceImpl
import com.normevik.repository.datasources.remote.SettingElementsRemoteDataSourceImpl
import com.normevik.repository.datasources.remote.VodRemoteDataSourceImpl
import com.normevik.repository.datasources.remote.ConfigurationRemoteDataSourceImpl
import org.koin.dsl.module

/**
 * Definitions are resolved lazily by type, so their order inside this block does not matter. A get
 * for a type with no definition fails only when the factory that asks for it runs, not when the
 * module is loaded.
 */
val repositoryModule = module {
    factory<ChannelRepository> { ChannelRepositoryImpl(get<ChannelLocalDataSource>(), get<ChannelSubscribedLocalDataSource>(), get<AssetRemoteDataSource>(), get<PreferenceService>()) }
    // The remote source is requested by its concrete class. It must therefore be registered under
    // MenuElementsRemoteDataSourceImpl itself, because a definition bound only to an interface
    // would not satisfy this get. The same holds for every other Impl type requested in this
    // module.
    factory<MenuElementsRepository> { MenuElementsRepositoryImpl(get<MenuElementsLocalDataSource>(), get<MenuElementsRemoteDataSourceImpl>()) }
    factory<CarouselRepository> { CarouselRepositoryImpl(get<CarouselElementLocalDataSource>(), get<CarouselElementsRemoteDataSourceImpl>()) }
    // Because ChannelRepository is a factory, each CategoryRepository built here gets its own new
    // ChannelRepository rather than one shared with other consumers.
    factory<CategoryRepository> { CategoryRepositoryImpl(get<CategoryLocalDataSource>(), get<CategoryRemoteDataSourceImpl>(), get<PreferenceService>(), get<ChannelRepository>()) }
    factory<ProgramRepository> { ProgramRepositoryImpl(get<ScheduleLocalDataSource>(), get<ScheduleRemoteDataSourceImpl>()) }
    factory<SettingsRepository> { SettingsRepositoryImpl(get<SettingLocalDataSource>(), get<SettingElementsRemoteDataSourceImpl>()) }
    factory<LogoutRepository> { LogoutRepositoryImpl(get<LogoutRemoteDataSourceImpl>()) }
    // The remote source is passed before the local one here and on the next line, the reverse of
    // most bindings above. Since arguments are positional, swapping the order of two values of the
    // same type would go unnoticed by the compiler.
    factory<DeviceRepository> { DevicesRepositoryImpl(get<DevicesRemoteDataSourceImpl>(), get<DeviceLocalDataSource>()) }
    factory<ParentalRatingsRepository> { ParentalRatingsRepositoryImpl(get<ParentalRatingsRemoteDataSourceImpl>(), get<ParentalRatingLocalDataSource>()) }
    factory<ProfileRepository> { ProfileRepositoryImpl(get<ProfileRemoteDataSourceImpl>(), get<PreferenceService>()) }
    factory<ConfigurationRepository> { ConfigurationRepositoryImpl(get<ConfigurationLocalDataSource>(), get<ConfigurationRemoteDataSourceImpl>(), get<PreferenceService>()) }
    // Search reads the same local channel source types that ChannelRepository uses, directly
    // rather than through ChannelRepository.
    factory<SearchRepository> { SearchRepositoryImpl(get<SearchRemoteDataSourceImpl>(), get<ChannelLocalDataSource>(), get<ChannelSubscribedLocalDataSource>(), get<PreferenceService>()) }
    factory<LoginRepository> { LoginRepositoryImpl(get<LoginRemoteDataSourceImpl>(), get<DeviceLocalDataSource>()) }
    // Resolving VodRepository builds a chain of fresh objects: a CategoryPagingRepository, which
    // in turn builds a new ChannelRepository.
    factory<VodRepository> { VodRepositoryImpl(get<VodRemoteDataSourceImpl>(), get<CategoryPagingRepository>()) }
    // Both sources are requested by interface or plain type, unlike the Impl classes used on most
    // other lines.
    factory<IAssetFilterRepository> { AssetFilterRepositoryImpl(get<EpgFilterLocalDataSource>(), get<ILiveFilterRemoteDataSource>()) }
    factory<BookmarkRepository> { BookmarkRepositoryImpl(get<BookmarkRemoteDataSourceImpl>()) }
    factory<CategoryPagingRepository> { CategoryPagingRepositoryImpl(get<CategoryLocalDataSource>(), get<CategoryRemoteDataSourceImpl>(), get<PreferenceService>(), get<ChannelRepository>()) }
    // The only input is requested by its declared name, FavouriteChannelsDataSource, so a
    // definition must exist for exactly that type.
    factory<FavouriteChannelsRepository> { FavouriteChannelsRepositoryImpl(get<FavouriteChannelsDataSource>()) }
}
