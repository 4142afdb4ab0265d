/*
 * Builds a LiveFragmentViewModel for Koin from three use cases, PreferenceService and
 * DefaultAnalytics, each resolved from the given scope in constructor order.
 */
package com.normevik.di

import com.normevik.common.analytics.DefaultAnalytics
import com.normevik.platform.PreferenceService
import com.normevik.usecases.GetChannelUseCase
import com.normevik.usecases.GetLiveFiltersUseCase
import com.normevik.usecases.GetLiveInfoUseCase
import com.normevik.viewmodels.LiveFragmentViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LiveFragmentViewModelDefinition : Function2<Scope, DefinitionParameters, LiveFragmentViewModel> {
    /**
     * DefaultAnalytics is requested by that concrete type, so the lookup succeeds only if a
     * definition is bound to DefaultAnalytics itself.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): LiveFragmentViewModel =
        LiveFragmentViewModel(
			scope.get<GetChannelUseCase>(),
			scope.get<GetLiveInfoUseCase>(),
			scope.get<GetLiveFiltersUseCase>(),
			scope.get<PreferenceService>(),
			scope.get<DefaultAnalytics>(),
		)
}
