/*
 * Gson model of an asset reply whose payload may be channels, VOD items or a recording response,
 * all nullable, plus paging and sorting data.
 */
package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName

data class AssetResponse(
    @SerializedName("services") val channels : List<Channel>?,
    @SerializedName("items") var vodItems : List<VodItem>?,
    @SerializedName("results") val recordingRequestResponse: RecordingRequestResponse?,
    @SerializedName("moreRecords") val moreItems : Boolean?,
    @SerializedName("sortingModes") val sortingModes : List<AssetSortingRemote>?,
){
    // Derives the asset type from which of the collections are populated
    fun getType(): String{
        // VOD or LIVE needs exactly one of the two lists non-empty; both empty with a recording
        // gives RECORDING, and both non-empty gives none.
        return if(channels.isNullOrEmpty() && !vodItems.isNullOrEmpty()){
            "VOD"
        }
        else if(vodItems.isNullOrEmpty() && !channels.isNullOrEmpty()){
            "LIVE"
        }
        else if(recordingRequestResponse != null && channels.isNullOrEmpty() && vodItems.isNullOrEmpty()){
            "RECORDING"
        }
        else{
            "none"
        }
    }
}
