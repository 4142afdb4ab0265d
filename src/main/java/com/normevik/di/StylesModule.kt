/*
 * Koin binding supplying the style helpers, built with the Android context.
 */
package com.normevik.di

import com.normevik.common.styles.StylesUtils
import com.normevik.styles.StylesUtilsImpl
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val stylesModule = module {
    // Factory, so each injection builds a new instance.
    factory<StylesUtils> {
        StylesUtilsImpl(context = androidContext())
    }
}
