/*
 * Channel parsed by Gson that also acts as an AbstractItem, exposing its id and an image. Id and
 * productsRef have no SerializedName, so Gson matches them to JSON keys that use the property
 * names.
 */
package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName
import com.normevik.domain.AbstractItem

data class Channel(
    @SerializedName("display_name")
    var title: String,
    @SerializedName("public")
    var publicData: ChannelPublicData,
    @SerializedName("attachments")
    var attachments: List<String>?,
    @SerializedName("display_number")
    var displayNumber: Int,
    @SerializedName("prLevel")
    var prLevel: Int,
    private val id: String,
    var productsRef: List<String>?
) :AbstractItem(){
   override fun getId(): String = id

   fun getImage() : String{
       // Only the first attachment counts, and a null list, an empty list or an empty first entry
       // all return "no-image".
       val s = attachments?.firstOrNull()
       if(s.isNullOrEmpty()){
           return "no-image"
       } else {
           return s
       }
    }
}
