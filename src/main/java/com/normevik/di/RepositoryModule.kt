package com.normevik.di

import com.normevik.platform.PreferenceService
import com.normevik.repository.BookmarkRepository
import com.normevik.repository.CarouselRepository
import com.normevik.repository.CategoryRepository
import com.normevik.repository.ChannelRepository
import com.normevik.repository.ConfigurationRepository
import com.normevik.repository.DeviceRepository
import com.normevik.repository.FavouriteChannelsRepository
import com.normevik.repository.FavouriteChannelsRepositoryImpl
import com.normevik.repository.IAssetFilterRepository
import com.normevik.repository.LoginRepository
import com.normevik.repository.LogoutRepository
import com.normevik.repository.MenuElementsRepository
import com.normevik.repository.ParentalRatingsRepository
import com.normevik.repository.ProgramRepository
import com.normevik.repository.SearchRepository
import com.normevik.repository.SettingsRepository
import com.normevik.repository.VodRepository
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
import com.normevik.repository.datasources.local.SettingLocalDataSource
import com.normevik.repository.datasources.remote.AssetRemoteDataSource
import com.normevik.repository.datasources.remote.CarouselElementsRemoteDataSourceImpl
import com.normevik.repository.datasources.remote.CategoryRemoteDataSourceImpl
import com.normevik.repository.datasources.remote.FavouriteChannelsDataSource
import com.normevik.repository.datasources.remote.ILiveFilterRemoteDataSource
import com.normevik.repository.datasources.remote.MenuElementsRemoteDataSourceImpl
import org.koin.dsl.module

/**
 * Every binding here is a factory, so each injection builds a new repository and new instances of
 * its factory-scoped dependencies. Lookups happen only when an instance is created, so a missing
 * binding fails at first resolution, not when the module loads.
 */
val repositoryModule = module {
    factory<FavouriteChannelsRepository> { FavouriteChannelsRepositoryImpl(get<FavouriteChannelsDataSource>()) }
}
