/*
 * Constructs a SplashActivityViewModel from five use cases and PreferenceService, each looked up
 * by type in the Koin scope given to invoke. The definition parameters are ignored, so callers
 * cannot pass extra values through them.
 */
package com.normevik.di

import com.normevik.platform.PreferenceService
import com.normevik.usecases.GetConfigurationUseCase
import com.normevik.usecases.GetParentalRatingUseCase
import com.normevik.usecases.MigrateAccountUseCase
import com.normevik.usecases.ResetCacheUseCase
import com.normevik.usecases.SetParentalRatingUseCase
import com.normevik.viewmodels.SplashActivityViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SplashActivityViewModelDefinition : (Scope, DefinitionParameters) -> SplashActivityViewModel {
    override operator fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): SplashActivityViewModel = SplashActivityViewModel(
        scope.get<GetConfigurationUseCase>(),
        scope.get<ResetCacheUseCase>(),
        scope.get<PreferenceService>(),
        scope.get<GetParentalRatingUseCase>(),
        scope.get<SetParentalRatingUseCase>(),
        scope.get<MigrateAccountUseCase>()
    )
}
