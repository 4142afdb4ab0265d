/*
 * Gson model of a titled content section: its entries, a localized title, an optional filter and
 * an optional uri, with BaseResponse as its supertype.
 */
package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName
import com.normevik.domain.cms.BaseResponse
import com.normevik.domain.cms.FilterResponse

data class Section (
        @SerializedName("items")
        var items:List<SectionItem>,

        @SerializedName("title")
        var title: LanguageVariants,

        @SerializedName("filter")
        var filter: FilterResponse?,

        @SerializedName("uri")
        var uri: String?
) : BaseResponse()
