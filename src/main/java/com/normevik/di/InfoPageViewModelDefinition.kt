/*
 * Creates an InfoPageViewModel for Koin, resolving all three constructor dependencies from the
 * scope by their parameter types and ignoring any definition parameters.
 */
package com.normevik.di

import com.normevik.viewmodels.InfoPageViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object InfoPageViewModelDefinition : Function2<Scope, DefinitionParameters, InfoPageViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): InfoPageViewModel {
        return InfoPageViewModel(
                scope.get(),
                scope.get(),
                scope.get()
        )
    }
}
