/*
 * Gson model of one section entry, which may nest further SectionItem entries under "items". Its
 * "value" key can arrive as a string or an array, and SectionItemDeserializer turns either form
 * into the list held in value. A non-empty string becomes a one-element list.
 */
package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName
import com.normevik.domain.cms.ActionResponse
import com.normevik.domain.cms.BaseResponse
import com.normevik.domain.cms.FilterResponse
import com.normevik.domain.cms.ResourceResponse

class SectionItem(
        @SerializedName("title")
        val title: LanguageVariants?,
        @SerializedName("actions")
        val actions: List<ActionResponse>? = null,
        @SerializedName("uri")
        val uri: String? = null,
        @SerializedName("resources")
        val resources: List<ResourceResponse>? = null,
        @SerializedName("items")
        val items: List<SectionItem>? = null,
        @SerializedName("filter")
        val filter: FilterResponse,
        @SerializedName("value")
        var value: List<String>? = listOf()
) : BaseResponse()
