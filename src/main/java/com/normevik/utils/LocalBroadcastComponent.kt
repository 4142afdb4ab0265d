/*
 * Singleton that sends in-process broadcasts carrying a code and a message under shared extra
 * keys, which receivers read with the same constants.
 */
package com.normevik.utils

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.koin.core.KoinComponent
import org.koin.core.inject

object LocalBroadcastComponent : KoinComponent {
    const val INTENT_CODE = "INTENT_CODE"
    const val INTENT_ERROR = "INTENT_ERROR"
    const val INTENT_DEFAULT_MESSAGE = "INTENT_DEFAULT_MESSAGE"

    /**
     * Resolved lazily from Koin on first access, so Koin must be started before any message is
     * sent.
     */
    val localBroadCast: LocalBroadcastManager by inject()

    fun sendBroadcastMessage(action: String, code: String, defaultMessage: String?) {
        with(localBroadCast) {
            sendBroadcast(Intent(action).apply {
                putExtra(INTENT_CODE, code)
                // A null message is stored as an empty string, so the extra is always present on
                // the intent.
                putExtra(INTENT_DEFAULT_MESSAGE, defaultMessage ?: "")
            })
        }
    }
}
