/*
 * Registers one shared DefaultAnalytics, built as AnalyticsImpl from a Koin-resolved dependency.
 */
package com.normevik.di

import com.normevik.analytics.AnalyticsImpl
import com.normevik.common.analytics.DefaultAnalytics
import org.koin.dsl.module

val analyticsModule = module {
    single<DefaultAnalytics> { AnalyticsImpl(get()) }
}
