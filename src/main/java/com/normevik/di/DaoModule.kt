/*
 * Registers each DAO as a Koin factory that reads the matching property of AppDataBase, resolved
 * through get<AppDataBase>() at each request.
 */
package com.normevik.di

import com.normevik.database.AppDataBase
import org.koin.dsl.module

/**
 * The DAOs, each taken from the single AppDataBase of applicationModule.
 */
val daoModule = module {
    // factory keeps no copy in Koin; every get reads the property again, so whatever caching
    // exists is the database's own.
    factory { get<AppDataBase>().settingDao }
    factory { get<AppDataBase>().settingItemDao }
    factory { get<AppDataBase>().channelDao }
    factory { get<AppDataBase>().categoriesDao }
    factory { get<AppDataBase>().channelSubscribeDao }
    factory { get<AppDataBase>().carouselElementsDao }
    factory { get<AppDataBase>().menuElementsDao }
    factory { get<AppDataBase>().epgFilterDao }
    factory { get<AppDataBase>().programDao }
    factory { get<AppDataBase>().configurationDao }
    factory { get<AppDataBase>().ratingDao }
}
