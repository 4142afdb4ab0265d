/*
 * Implements ClientProvider with a fixed two-entry audio settings list and keeps the interface
 * defaults.
 */
package com.normevik.utils

class ClientProviderImpl : ClientProvider {
    override val audioSettings: List<String>
        get() = listOf("es", "original_version")
}
