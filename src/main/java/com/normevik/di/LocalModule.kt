/*
 * Registers the local data sources with Koin. Each one except DeviceLocalDataSource is a factory,
 * so every injection gets a new wrapper whose constructor arguments Koin resolves through get() by
 * parameter type.
 */
package com.normevik.di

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
import org.koin.dsl.module

/**
 * The local data sources over the DAOs of daoModule; the devices list lives in memory, so its
 * source is a single.
 */
val localModule = module {
    // get() infers the type from the constructor parameter; with no definition for it in a loaded
    // module, resolution fails when this factory runs.
    factory { CarouselElementLocalDataSource(get()) }
    factory { CategoryLocalDataSource(get()) }
    factory { ChannelLocalDataSource(get()) }
    factory { ChannelSubscribedLocalDataSource(get()) }
    factory { ConfigurationLocalDataSource(get()) }
    // Every caller shares this one instance, so any state it holds is seen by all of them.
    single { DeviceLocalDataSource() }
    factory { EpgFilterLocalDataSource(get()) }
    factory { MenuElementsLocalDataSource(get()) }
    factory { ParentalRatingLocalDataSource(get()) }
    factory { ScheduleLocalDataSource(get()) }
    // The two get() calls are resolved independently, each by the type of its own constructor
    // parameter.
    factory { SettingLocalDataSource(get(), get()) }
}
