/*
 * Creates a VodFragmentViewModel for Koin from one caller-supplied parameter and four scope
 * lookups.
 */
package com.normevik.di

import com.normevik.ui.videoclub.VodFragmentViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object VodFragmentViewModelDefinition : Function2<Scope, DefinitionParameters, VodFragmentViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): VodFragmentViewModel {
        // Injection must pass at least one parameter; the other arguments resolve by constructor
        // type.
        return VodFragmentViewModel(
                params.component1(),
                scope.get(),
                scope.get(),
                scope.get(),
                scope.get()
        )
    }
}
