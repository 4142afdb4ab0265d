/*
 * Value type for one carousel entry, compared by title, uri and id.
 */
package com.normevik.domain.home.carousel

data class CarouselElement(
    val title: String,
    val uri: String,
    val id: String
)
