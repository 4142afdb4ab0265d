/*
 * Wrapper that reads a single HouseHold from the "response" key.
 */
package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName

class HouseHoldResponse(
    @SerializedName("response") val response: HouseHold
    )
