/*
 * Gson-mapped settings payload: a list of Setting items plus a LanguageVariants title, extending
 * BaseResponse.
 */
package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName
import com.normevik.domain.cms.BaseResponse

data class SettingView(
    @SerializedName("items") var items: List<Setting>,
    @SerializedName("title") var title: LanguageVariants
) : BaseResponse()
