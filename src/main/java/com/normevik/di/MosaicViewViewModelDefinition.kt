/*
 * Builds a MosaicViewViewModel for Koin by resolving both constructor dependencies from the scope,
 * each by the type its parameter declares.
 */
package com.normevik.di

import com.normevik.ui.mosaic.MosaicViewViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MosaicViewViewModelDefinition : Function2<Scope, DefinitionParameters, MosaicViewViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): MosaicViewViewModel {
        return MosaicViewViewModel(
                scope.get(),
                scope.get(),
        )
    }
}
