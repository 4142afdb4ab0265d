/*
 * Creates a ProfileSelectorActivityViewModel when Koin asks for one, taking both constructor
 * arguments from the scope by type; the Function2 shape matches Koin's definition signature.
 */
package com.normevik.di

import com.normevik.viewmodels.ProfileSelectorActivityViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProfileSelectorActivityViewModelDefinition : Function2<Scope, DefinitionParameters, ProfileSelectorActivityViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): ProfileSelectorActivityViewModel {
        return ProfileSelectorActivityViewModel(
                scope.get(),
                scope.get(),
        )
    }
}
