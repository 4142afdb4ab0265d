package com.normevik.domain

/**
 * Base of the items the lists show (channels and assets): each one is known by its id.
 */
abstract class AbstractItem {
    abstract fun getId(): String
}
