/*
 * Builds a MyTvActivityViewModel for Koin; both constructor arguments are looked up in the scope
 * by their declared types, and definition parameters are unused.
 */
package com.normevik.di

import com.normevik.viewmodels.MyTvActivityViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MyTvActivityViewModelDefinition : Function2<Scope, DefinitionParameters, MyTvActivityViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): MyTvActivityViewModel {
        return MyTvActivityViewModel(
                scope.get(),
                scope.get(),
        )
    }
}
