/*
 * Bundles a device identifier, its new name and a token together.
 */
package com.normevik.domain.device

data class UpdateNameDeviceParams(
    val device: String,
    val newName: String,
    val token: String
)
