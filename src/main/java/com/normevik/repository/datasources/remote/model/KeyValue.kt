/*
 * A string key/value pair read by Gson that extends BaseResponse, so it fits where BaseResponse is
 * expected.
 */
package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName
import com.normevik.domain.cms.BaseResponse

data class KeyValue(@SerializedName("key") var key: String,
                    @SerializedName("value") var value: String) : BaseResponse()
