/*
 * Error body whose "resultado" key is read into a ResponseDefaultAttr.
 */
package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName

data class ErrorResponse(@SerializedName("resultado") var responseDefault: ResponseDefaultAttr)
