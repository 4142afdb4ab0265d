/*
 * Wraps one value; `out T` lets Event<Int> stand where Event<Any> is expected.
 */
package com.normevik.domain

data class Event<out T>(val value: T)
