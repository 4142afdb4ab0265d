/*
 * Immutable configuration snapshot holding a register URI, three feature flags, and lists of color
 * and image resources.
 */
package com.normevik.domain.cms

import com.normevik.common.domain.Resource

data class ConfigurationItem(
    val registerUri: String,
    val toggleLogin: Boolean,
    val profile: Boolean,
    val guestMode: Boolean,
    val colors: List<Resource>,
    val images: List<Resource>,
)
