/*
 * Holds a Koin-injected Glide RequestManager, resolved lazily on first access, for the
 * image-binding helper.
 */
package com.normevik.utils

import com.bumptech.glide.RequestManager
import org.koin.core.KoinComponent
import org.koin.core.inject

object BindingAdaptersManager : KoinComponent {
    val imageLoader by inject<RequestManager>()
}
