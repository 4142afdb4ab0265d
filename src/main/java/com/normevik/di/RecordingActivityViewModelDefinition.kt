/*
 * Supplies Koin with a RecordingActivityViewModel, resolving its single constructor dependency
 * from the scope by type and ignoring definition parameters.
 */
package com.normevik.di

import com.normevik.ui.recordings.RecordingActivityViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RecordingActivityViewModelDefinition : Function2<Scope, DefinitionParameters, RecordingActivityViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): RecordingActivityViewModel {
        return RecordingActivityViewModel(
                scope.get(),
        )
    }
}
