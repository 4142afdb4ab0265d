/*
 * Loads an image URL into an ImageView through the shared Glide request manager, letting the
 * caller adjust request options first.
 */
@file:JvmName("BindingAdaptersManagerKt")

package com.normevik.utils

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

fun ImageView.bindImageFromUrl(imageUrl: String?, @DrawableRes placeholder: Int = 0, body: ((RequestOptions) -> Unit)? = null) {
    // A null URL makes no request, so the view keeps whatever it already shows.
    if (imageUrl != null) {
        val options = RequestOptions()
        // The caller's block edits the options before they are applied, and the placeholder and
        // disk cache strategy set after them on the request override any matching settings from
        // that block.
        body?.invoke(options)

        (BindingAdaptersManager.imageLoader)
                .load(imageUrl)
                .apply(options)
                .placeholder(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(this)
    }
}
