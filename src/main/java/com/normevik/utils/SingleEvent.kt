package com.normevik.utils

/**
 * Utilidad para usar en eventos que ocurran una unica vez en en programa.
 */
open class SingleEvent<T>(private val content: T) {

    /**
     * Set by the first getContentIfNotHandled call and never reset. peekContent ignores it.
     */
    var hasBeenHandled = false
        private set // Allow external read but not write

    /**
     * Returns the content and prevents its use again.
     */
    fun getContentIfNotHandled(): T? {
        // With a nullable T, null cannot tell handled apart from null content.
        return if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
    }

    /**
     * Returns the content, even if it's already been handled.
     */
    fun peekContent(): T = content
}
