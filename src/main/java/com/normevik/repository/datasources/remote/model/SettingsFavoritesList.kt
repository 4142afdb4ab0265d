/*
 * Gson model holding the nullable originalId read from JSON key originalId.
 */
package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName

data class SettingsFavoritesList(@SerializedName("originalId")val originalId: String?)
