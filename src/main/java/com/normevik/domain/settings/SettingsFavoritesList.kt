/*
 * Holds one optional originalId string. Null is accepted and never checked.
 */
package com.normevik.domain.settings

class SettingsFavoritesList(val originalId: String?)
