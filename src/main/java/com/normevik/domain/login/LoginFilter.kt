package com.normevik.domain.login

/**
 * Immutable username and password pair, compared by value as a data class.
 */
data class LoginFilter(val username: String, val password: String)
