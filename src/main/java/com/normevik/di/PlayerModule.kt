/*
 * Koin binding supplying the player, built with the Android context.
 */
package com.normevik.di

import com.normevik.players.ExoPlayerImplementation
import com.normevik.players.IPlayer
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val playerModule = module {
    // Factory, so each request gets a new player.
    factory <IPlayer> {
        ExoPlayerImplementation(context = androidContext())
    }
}
