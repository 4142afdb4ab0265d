/*
 * Holds the quota counts as plain integers and computes nothing from them.
 */
package com.normevik.domain.quota

data class QuotaUsage(
    val currentUsage: Int,
    val quotaTotal: Int,
    val remainder: Int,
    val currentFilterUsage : Int
)
