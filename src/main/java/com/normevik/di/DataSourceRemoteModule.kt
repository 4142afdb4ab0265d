package com.normevik.di

import com.normevik.repository.datasources.remote.AssetRemoteDataSource
import com.normevik.repository.datasources.remote.CarouselElementsRemoteDataSourceImpl
import com.normevik.repository.datasources.remote.CategoryRemoteDataSourceImpl
import com.normevik.repository.datasources.remote.FavouriteChannelsDataSource
import com.normevik.repository.datasources.remote.ILiveFilterRemoteDataSource
import com.normevik.repository.datasources.remote.MenuElementsRemoteDataSourceImpl
import com.normevik.repository.datasources.remote.RecordingRemoteDataSource
import org.koin.dsl.module

/**
 * Every entry is a factory, so each lookup
 * builds a new data source and none is cached. Koin keys each entry by its type argument alone.
 * Four are keyed by their interface and the rest by their Impl class, so asking for the other type
 * finds no definition. Dependencies are resolved at each lookup, not when this block runs.
 */
val remoteModule = module {

    factory<MenuElementsRemoteDataSourceImpl>(definition = MenuElementsRemoteDataSourceDefinition)
    factory<CarouselElementsRemoteDataSourceImpl>(definition = CarouselElementsRemoteDataSourceDefinition)
    factory<CategoryRemoteDataSourceImpl>(definition = CategoryRemoteDataSourceDefinition)
}
