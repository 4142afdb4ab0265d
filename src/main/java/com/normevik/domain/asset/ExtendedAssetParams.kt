/*
 * Pairs a type string with an ID; data-class equality and hashing use both.
 */
package com.normevik.domain.asset

data class ExtendedAssetParams(val type: String, val id: String)
