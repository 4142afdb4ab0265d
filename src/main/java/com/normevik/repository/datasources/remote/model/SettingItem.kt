/*
 * Gson model of one setting; settingId and values have no SerializedName, so Gson matches JSON
 * keys by those field names.
 */
package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName
import com.normevik.domain.cms.BaseResponse

data class SettingItem(
    @SerializedName("title")
    var title: LanguageVariants,
    var settingId: String,
    var values: List<String>
): BaseResponse()
