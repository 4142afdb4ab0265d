/*
 * Value type pairing a menu id and title with a type string.
 */
package com.normevik.domain.home.menu

data class MenuElement(
    val id: String,
    val title: String,
    val type: String
)
