/*
 * Immutable holder that pairs a filter with exactly one menu section type.
 */
package com.normevik.domain.cms

import com.normevik.domain.home.menu.MenuSectionTypes

data class CategoryFilter(
    val menuSectionType: MenuSectionTypes
)
