package com.normevik.domain.login

/**
 * Immutable image and name pair for a profile update.
 */
data class UpdateProfileParams(val image: String, val name: String)
