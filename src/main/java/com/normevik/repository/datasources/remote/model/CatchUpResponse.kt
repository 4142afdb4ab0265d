/*
 * Catch-up reply parsed by Gson, wrapping a single VodItem under the JSON "item" key.
 */
package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName

class CatchUpResponse(@SerializedName("item") val item: VodItem)
