/*
 * Builds a ProgramHolderViewModel for Koin around the GetChannelScheduleUseCase resolved from the
 * given scope.
 */
package com.normevik.di

import com.normevik.usecases.GetChannelScheduleUseCase
import com.normevik.viewmodels.ProgramHolderViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProgramHolderViewModelDefinition : Function2<Scope, DefinitionParameters, ProgramHolderViewModel> {
    /**
     * Scope.get throws if no GetChannelScheduleUseCase definition is reachable from this scope.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ProgramHolderViewModel =
        ProgramHolderViewModel(
			scope.get<GetChannelScheduleUseCase>(),
		)
}
