package com.normevik.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.normevik.common.domain.Resource

/**
 * Configuration class
 *
 * Model that indicate the configuration of the application
 *
 */
@Entity(tableName = "configuration")
data class RConfiguration (
    @PrimaryKey
    var registerUri: String = "",
    var toggleLogin: Boolean = false,
    var profile: Boolean = false,
    var guestMode: Boolean = false,
    var color: List<Resource> = emptyList(),
    val images: List<Resource> = emptyList(),
)
