/*
 * Abstract base class whose constructor takes a Long expiresIn argument and declares no members.
 */
package com.normevik.database.model

abstract class Expirable(expiresIn: Long)
