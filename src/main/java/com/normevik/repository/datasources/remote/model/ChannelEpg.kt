/*
 * Channel entry parsed by Gson, whose JSON "technical" object maps to ChannelExtended.
 */
package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName

data class ChannelEpg(@SerializedName("technical") var technical: ChannelExtended)
