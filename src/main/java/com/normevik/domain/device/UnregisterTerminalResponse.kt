package com.normevik.domain.device

import com.google.gson.annotations.SerializedName

/**
 * Data class representing the response from the unregister terminal endpoint.
 */
data class UnregisterTerminalResponse(
    @SerializedName("metadata") val metadata: Metadata? = null,
    @SerializedName("response") val response: Response? = null
) {
    /**
     * Gets the timestamp from metadata, returns 0 if not present
     */
    val timestamp: Long
        get() = metadata?.timestamp ?: 0L

    /**
     * Checks if the response indicates success
     */
    val isSuccess: Boolean
        get() = response?.status == "SUCCESS"

    /**
     * Gets the message from the response, returns null if not present
     */
    val msg: String?
        get() = response?.msg

    /**
     * Gets the code from the response, returns null if not present
     */
    val code: String?
        get() = response?.code

    /**
     * Metadata containing timestamp information
     */
    data class Metadata(
        @SerializedName("timestamp") var timestamp: Long = 0
    )

    /**
     * Response containing status, message, and code
     * status: "SUCCESS" on success
     */
    data class Response(
        @SerializedName("message") var msg: String? = null,
        @SerializedName("status") var status: String? = null,
        @SerializedName("code") var code: String? = null
    )
}
