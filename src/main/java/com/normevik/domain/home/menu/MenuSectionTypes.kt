package com.normevik.domain.home.menu

/**
 * CMS view names (HOME, VOD, MYTV, SETTINGS) and item types (CAROUSEL, LIST), as the CMS writes them.
 */
enum class MenuSectionTypes(val value: String) {
    HOME("HOME"),
    CAROUSEL("CAROUSEL"),
    LIST("LIST"),
    VOD("VOD"),
    MYTV("MYTV"),
    SETTINGS("SETTINGS")
}
