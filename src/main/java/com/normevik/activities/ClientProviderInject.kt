/*
 * Each invoke looks up a ClientProvider in the Koin container of the given component, using the
 * stored qualifier and parameters, so the lookup happens at call time rather than at construction.
 */
package com.normevik.activities

import android.content.ComponentCallbacks
import com.normevik.utils.ClientProvider
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ClientProviderInject(
        private val callbacks: ComponentCallbacks,
        private val qualifier: Qualifier?,
        private val parameters: ParametersDefinition?
) : Function0<ClientProvider> {
    override fun invoke(): ClientProvider = callbacks.getKoin().get(qualifier, parameters)
}
