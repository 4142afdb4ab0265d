/*
 * Supplies Koin with a RecordingSettingsViewModel whose only constructor argument is fetched from
 * the scope by its declared type; no definition parameters are read.
 */
package com.normevik.di

import com.normevik.viewmodels.RecordingSettingsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RecordingSettingsViewModelDefinition : Function2<Scope, DefinitionParameters, RecordingSettingsViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): RecordingSettingsViewModel {
        return RecordingSettingsViewModel(
                scope.get(),
        )
    }
}
