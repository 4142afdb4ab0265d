/*
 * Creates an EpgChannelViewModel whose single dependency Koin resolves from the scope, inferring
 * the type from the constructor; passed parameters are ignored.
 */
package com.normevik.di

import com.normevik.viewmodels.EpgChannelViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object EpgChannelViewModelDefinition : Function2<Scope, DefinitionParameters, EpgChannelViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): EpgChannelViewModel {
        return EpgChannelViewModel(
                scope.get()
        )
    }
}
