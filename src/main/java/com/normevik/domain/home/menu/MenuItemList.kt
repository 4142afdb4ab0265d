package com.normevik.domain.home.menu

/**
 * The old menu configuration (VO_config.json). Nothing reads its fields.
 */
class MenuItemList
