package com.normevik.activities

/**
 * Owner of the player's record menu listeners: they reach the screen through it.
 */
interface SubscribeMenuOwner {
    val activity: VideoActivity
}
