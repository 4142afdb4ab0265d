package com.normevik.domain.channel

/**
 * Whether the user may play an asset: not logged in, logged in and entitled, or logged in without it.
 */
enum class AssetStatus {
    GUEST,
    LOGGED_ALLOWED,
    LOGGED_NOT_ALLOWED
}
