/*
 * Menu entry with group, item and order integers.
 */
package com.normevik.domain.home.menu

data class MenuResElement(
    val groupId: Int,
    val itemId: Int,
    val order: Int,
    val titleRes: Int,
    val title: String?,
    var iconRes: Int
)
