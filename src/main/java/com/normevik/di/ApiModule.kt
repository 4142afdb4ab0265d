/*
 * Registers with Koin one Retrofit instance and one generated client for each API interface. Every
 * definition is a single, so the first get of a type builds it and later gets return the same
 * object; each API definition resolves the Retrofit single through get<Retrofit>() and asks it for
 * a proxy of that interface, so all clients share that one Retrofit's configuration.
 */
package com.normevik.di

import com.normevik.remote.ApiFactory
import com.normevik.repository.datasources.remote.retrofit.BookmarkApi
import com.normevik.repository.datasources.remote.retrofit.ChannelsApi
import com.normevik.repository.datasources.remote.retrofit.ConfigurationApi
import com.normevik.repository.datasources.remote.retrofit.DevicesApi
import com.normevik.repository.datasources.remote.retrofit.LoginApi
import com.normevik.repository.datasources.remote.retrofit.LogoutApi
import com.normevik.repository.datasources.remote.retrofit.MenuApi
import com.normevik.repository.datasources.remote.retrofit.ParentalRatingsApi
import com.normevik.repository.datasources.remote.retrofit.ProfileApi
import com.normevik.repository.datasources.remote.retrofit.RecordingApi
import com.normevik.repository.datasources.remote.retrofit.SearchApi
import com.normevik.repository.datasources.remote.retrofit.SettingsApi
import com.normevik.repository.datasources.remote.retrofit.VodApi
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * The Retrofit interfaces, each created by the one Retrofit of remote/ApiFactory.
 */
val apiModule = module {
    // androidContext() needs the context given to startKoin; without it, this definition fails
    // when first resolved.
    single { ApiFactory.createRetrofit(androidContext()) }
    // Declaration order does not matter: get<Retrofit>() is resolved when a ChannelsApi is first
    // requested, not when the module loads.
    single { get<Retrofit>().create(ChannelsApi::class.java) }
    single { get<Retrofit>().create(LoginApi::class.java) }
    single { get<Retrofit>().create(DevicesApi::class.java) }
    single { get<Retrofit>().create(MenuApi::class.java) }
    single { get<Retrofit>().create(ConfigurationApi::class.java) }
    single { get<Retrofit>().create(SettingsApi::class.java) }
    single { get<Retrofit>().create(LogoutApi::class.java) }
    single { get<Retrofit>().create(ProfileApi::class.java) }
    single { get<Retrofit>().create(RecordingApi::class.java) }
    single { get<Retrofit>().create(SearchApi::class.java) }
    single { get<Retrofit>().create(VodApi::class.java) }
    single { get<Retrofit>().create(BookmarkApi::class.java) }
    // A new interface needs its own line here, or injecting it fails with no definition found.
    single { get<Retrofit>().create(ParentalRatingsApi::class.java) }
}
