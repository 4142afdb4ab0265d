/*
 * A bookmark parsed by Gson, holding only its JSON "position" object.
 */
package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName

data class Bookmark(@SerializedName("position") var position: BookmarkPosition)
