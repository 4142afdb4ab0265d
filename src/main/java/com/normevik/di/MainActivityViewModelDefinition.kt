/*
 * Produces a MainActivityViewModel from GetBottomBarElementsUseCase, GetSettingsListIdUseCase and
 * PreferenceService, each pulled from the Koin scope at the moment invoke runs.
 */
package com.normevik.di

import com.normevik.platform.PreferenceService
import com.normevik.usecases.GetBottomBarElementsUseCase
import com.normevik.usecases.GetSettingsListIdUseCase
import com.normevik.viewmodels.MainActivityViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MainActivityViewModelDefinition : (Scope, DefinitionParameters) -> MainActivityViewModel {
    override operator fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): MainActivityViewModel = MainActivityViewModel(
        scope.get<GetBottomBarElementsUseCase>(),
        scope.get<GetSettingsListIdUseCase>(),
        scope.get<PreferenceService>()
    )
}
