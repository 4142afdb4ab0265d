/*
 * Builds an AudioConfigViewModel for Koin from two scope lookups, PreferenceService and then
 * ClientProvider, passed in constructor order.
 */
package com.normevik.di

import com.normevik.platform.PreferenceService
import com.normevik.utils.ClientProvider
import com.normevik.viewmodels.AudioConfigViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AudioConfigViewModelDefinition : Function2<Scope, DefinitionParameters, AudioConfigViewModel> {
    /**
     * Kotlin evaluates arguments left to right, so PreferenceService is resolved before
     * ClientProvider, and a failed first lookup stops the second.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AudioConfigViewModel =
        AudioConfigViewModel(
			scope.get<PreferenceService>(),
			scope.get<ClientProvider>(),
		)
}
