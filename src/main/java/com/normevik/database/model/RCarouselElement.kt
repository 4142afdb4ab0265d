package com.normevik.database.model

/**
 * CarouselElement class
 *
 * Model that indicate a carousel element
 *
 */
data class RCarouselElement(
    val id: String = "",
    val uri: String = "",
    val title: RLanguage = RLanguage("", "", "", "", "",""),
    val expiresIn: Long = 0,
) :
    Expirable(expiresIn) {
    companion object {
        /**
         * Fixed 60 for every carousel element; Expirable receives expiresIn, not this.
         */
        val TIME_TO_LIVE = 60L
    }
}
