package com.normevik.repository.datasources.remote.model

import com.normevik.domain.services.ApiConstants

/**
 * Builds the id part of a filter query. For ids ["a","b"], idsString is ["a","b"] with each id
 * quoted.
 */
class ChannelFilterParams(var ids: List<String>){
    var idsString: String = ""
    init {
        // The first index opens the bracket and the last closes it, so one id gives ["a"]. An
        // empty list gives [].
        if (ids.isEmpty()) idsString = "[]"
        ids.forEachIndexed { i, s ->
            if(i == 0){
                idsString += "["
            }
            idsString += "\"$s\""
            if(i!=ids.size-1){
                idsString+=","
            }
            if(i == ids.size -1){
                idsString += "]"
            }
        }
    }

   override fun toString(): String {
       // The backslash keeps Kotlin from reading $in as a template, so the literal $in key is
       // sent.
       return "{\"technical.mainChannelId\":{\"\$in\":$idsString}, \"technical.deviceType\":{\"\$in\":[\"OTT4KK\"]},"+
               "\"locale\":\"${ApiConstants.ENV.LOCALE}\"}"
   }
}
