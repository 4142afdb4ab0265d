/*
 * Pairs a string id with a string value as an immutable record.
 */
package com.normevik.common.domain

data class Resource(
    val id:String,
    val value:String
)
