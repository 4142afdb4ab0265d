/*
 * Configures a Koin module by registering factory definitions for the login and live-filter use
 * cases, each resolving its repositories and PreferenceService from the container.
 */
package com.normevik.di

import com.normevik.platform.PreferenceService
import com.normevik.repository.ChannelRepository
import com.normevik.repository.IAssetFilterRepository
import com.normevik.repository.LoginRepository
import com.normevik.usecases.DoLoginUseCase
import com.normevik.usecases.GetLiveFiltersUseCase
import kotlin.jvm.internal.Lambda
import org.koin.core.module.Module

internal object UsecaseRemoteModuleLambda : Lambda<Unit>(1), (Module) -> Unit {
    override fun invoke(androidModule: Module) {
        // factory yields a new DoLoginUseCase per request rather than a shared instance.
        androidModule.factory {
            DoLoginUseCase(get<LoginRepository>(), get<PreferenceService>(), get<ChannelRepository>())
        }
        androidModule.factory {
            GetLiveFiltersUseCase(get<IAssetFilterRepository>(), get<PreferenceService>())
        }
    }
}
