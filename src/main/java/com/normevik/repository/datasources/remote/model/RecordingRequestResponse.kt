/*
 * Gson model holding the list read from the "recordingrequests" key, which may be null.
 */
package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName

data class RecordingRequestResponse(
        @SerializedName("recordingrequests")
        var recordings: List<RecordingItem>?
)
