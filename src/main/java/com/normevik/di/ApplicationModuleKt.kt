/*
 * Declares Koin bindings for app-wide platform services: network, image loading, local broadcasts,
 * encrypted preferences, navigation, the Room database and a client provider. All but the
 * navigator are singletons built on first use from the application context; the navigator is a
 * factory that takes a caller-supplied Context and resolves three further dependencies from the
 * graph.
 */
package com.normevik.di

import android.content.Context
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.room.Room
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.normevik.database.AppDataBase
import com.normevik.platform.Navigator
import com.normevik.platform.NavigatorImpl
import com.normevik.platform.NetworkService
import com.normevik.platform.PreferenceService
import com.normevik.platform.PreferenceServiceImpl
import com.normevik.utils.ClientProvider
import com.normevik.utils.ClientProviderImpl
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val applicationModule = module {
    single { NetworkService(androidContext()) }
    single { Glide.with(androidContext()).setDefaultRequestOptions(RequestOptions()) }
    single { LocalBroadcastManager.getInstance(androidContext()) }
    single<PreferenceService> {
        // Use encryption for security purposes
        val sharedPreferences = EncryptedSharedPreferences.create(
            androidContext(),
            androidContext().packageName + ".preferences",
            MasterKey.Builder(androidContext())
                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(),
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
        PreferenceServiceImpl(sharedPreferences)
    }
    // Each lookup builds a new navigator, and callers must pass the Context as a parameter or
    // resolution fails.
    factory<Navigator> { (context: Context) -> NavigatorImpl(context, get(), get(), get()) }
    single<AppDataBase> { buildRoomDatabase(androidContext()) }
    single<ClientProvider> { ClientProviderImpl() }
}

/**
 * With destructive fallback, a schema version bump that has no migration drops and recreates the
 * tables, losing stored rows.
 */
private fun buildRoomDatabase(context: Context): AppDataBase {
    return Room.databaseBuilder(
        context, AppDataBase::class.java, context.packageName + ".omtv_database"
    )
        .fallbackToDestructiveMigration()
        .build()
}
