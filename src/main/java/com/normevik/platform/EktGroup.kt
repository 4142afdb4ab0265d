package com.normevik.platform

import com.normevik.domain.services.ApiConstants

/**
 * True when this build serves the given operator group, the environment provider the backend
 * knows it by; the case of the name does not matter.
 */
fun isEktGroup(group: String): Boolean = ApiConstants.ENV.ENV_PROVIDER.equals(group, ignoreCase = true)
