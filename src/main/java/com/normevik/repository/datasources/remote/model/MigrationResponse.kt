/*
 * Carries a single status string read from the "status" JSON key.
 */
package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName

data class MigrationResponse(
    @SerializedName("status")
    var status: String
)
