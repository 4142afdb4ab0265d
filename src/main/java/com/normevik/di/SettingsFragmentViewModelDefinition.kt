/*
 * Builds a SettingsFragmentViewModel for Koin from GetProfileListUseCase, GetSettingsUseCase,
 * DoLogoutUseCase and SetProfileUseCase, resolved from the given scope and passed positionally.
 */
package com.normevik.di

import com.normevik.usecases.DoLogoutUseCase
import com.normevik.usecases.GetProfileListUseCase
import com.normevik.usecases.GetSettingsUseCase
import com.normevik.usecases.SetProfileUseCase
import com.normevik.viewmodels.SettingsFragmentViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SettingsFragmentViewModelDefinition : Function2<Scope, DefinitionParameters, SettingsFragmentViewModel> {
    /**
     * Each call constructs a new view model, but the use cases it receives are whatever instances
     * the scope hands out for those types.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SettingsFragmentViewModel =
        SettingsFragmentViewModel(
			scope.get<GetProfileListUseCase>(),
			scope.get<GetSettingsUseCase>(),
			scope.get<DoLogoutUseCase>(),
			scope.get<SetProfileUseCase>(),
		)
}
