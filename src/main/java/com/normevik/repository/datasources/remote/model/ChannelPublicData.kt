/*
 * Maps a channel's public JSON record: the id under "medialive-id", the integer under "ts_window",
 * and three optional URL groups.
 */
package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName

data class ChannelPublicData(@SerializedName("service_urls") var urls: ServiceUrls?,
                             @SerializedName("medialive-id") var id: String,
                             @SerializedName("startover_service_urls") var startOverUrls: ServiceUrls?,
                             @SerializedName("catchup_service_urls") var catchUpUrls: ServiceUrls?,
                             @SerializedName("ts_window") var tsWindow: Int?
)
{
    /**
     * Each URL group carries one string, read from the "DASH_MDRM" key.
     */
    data class ServiceUrls(@SerializedName("DASH_MDRM") var dash: String)
}
