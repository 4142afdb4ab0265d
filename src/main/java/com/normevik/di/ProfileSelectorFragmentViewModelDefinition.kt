/*
 * Creates a ProfileSelectorFragmentViewModel for Koin, resolving its two constructor arguments
 * from the scope by type; as a Function2 it can serve directly as a definition.
 */
package com.normevik.di

import com.normevik.viewmodels.ProfileSelectorFragmentViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProfileSelectorFragmentViewModelDefinition : Function2<Scope, DefinitionParameters, ProfileSelectorFragmentViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): ProfileSelectorFragmentViewModel {
        return ProfileSelectorFragmentViewModel(
                scope.get(),
                scope.get(),
        )
    }
}
