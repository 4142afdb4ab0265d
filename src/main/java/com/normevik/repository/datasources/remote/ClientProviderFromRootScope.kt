/*
 * Lazily resolves a ClientProvider from Koin's root scope, so the lookup runs on first access
 * rather than when declared.
 */
package com.normevik.repository.datasources.remote

import com.normevik.utils.ClientProvider
import org.koin.core.KoinComponent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

private fun KoinComponent.clientProviderFromRootScope(
    qualifier: Qualifier?,
    parameters: (() -> DefinitionParameters)?
): Lazy<ClientProvider> {
    return lazy {
        // Optional qualifier and parameters are passed straight through to the root-scope lookup.
        getKoin()._scopeRegistry.rootScope.get(ClientProvider::class, qualifier, parameters)
    }
}
