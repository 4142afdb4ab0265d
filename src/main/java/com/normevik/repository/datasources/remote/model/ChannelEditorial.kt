/*
 * Channel reference parsed by Gson that keeps only the JSON "id" string.
 */
package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName

data class ChannelEditorial(@SerializedName("id") var id: String)
