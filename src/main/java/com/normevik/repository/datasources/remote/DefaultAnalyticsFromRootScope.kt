/*
 * Lazily resolves DefaultAnalytics from Koin's root scope, passing the optional qualifier and
 * parameters through, so resolution waits until first use.
 */
package com.normevik.repository.datasources.remote

import com.normevik.common.analytics.DefaultAnalytics
import org.koin.core.KoinComponent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

private fun KoinComponent.defaultAnalyticsFromRootScope(
    qualifier: Qualifier?,
    parameters: (() -> DefinitionParameters)?
): Lazy<DefaultAnalytics> {
    return lazy {
        getKoin()._scopeRegistry.rootScope.get(DefaultAnalytics::class, qualifier, parameters)
    }
}
