/*
 * Builds a ChooseProductActivityViewModel for Koin, fetching its one constructor dependency from
 * the scope by the type the constructor parameter expects; definition parameters go unused.
 */
package com.normevik.di

import com.normevik.viewmodels.ChooseProductActivityViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ChooseProductActivityViewModelDefinition : Function2<Scope, DefinitionParameters, ChooseProductActivityViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): ChooseProductActivityViewModel {
        return ChooseProductActivityViewModel(
                scope.get(),
        )
    }
}
