/*
 * Gson-mapped base for CMS responses: optional type and version, with id and name defaulting to
 * empty.
 */
package com.normevik.domain.cms

import com.google.gson.annotations.SerializedName

open class BaseResponse {

    @SerializedName("type")
    var type: String? = null

    @SerializedName("_v")
    var version: String? = null

    @SerializedName("_id")
    var id: String = ""

    @SerializedName("name")
    var name: String = ""
}
