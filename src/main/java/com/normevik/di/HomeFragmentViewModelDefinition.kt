/*
 * Creates a HomeFragmentViewModel for Koin from one caller-supplied parameter and four scope
 * lookups.
 */
package com.normevik.di

import com.normevik.ui.home.HomeFragmentViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object HomeFragmentViewModelDefinition : Function2<Scope, DefinitionParameters, HomeFragmentViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): HomeFragmentViewModel {
        // Callers must pass at least one parameter; the other four arguments resolve by
        // constructor type.
        return HomeFragmentViewModel(
                params.component1(),
                scope.get(),
                scope.get(),
                scope.get(),
                scope.get(),
        )
    }
}
