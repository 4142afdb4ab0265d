/*
 * Supplies the artwork the Cast UI shows for an item: the first image in the metadata, or, when
 * the list is empty, a WebImage with an empty URI sized from the requested hints.
 */
package com.normevik.chromecast

import android.net.Uri
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.media.ImageHints
import com.google.android.gms.cast.framework.media.ImagePicker
import com.google.android.gms.common.images.WebImage

class ImagePickerImpl : ImagePicker() {

    override fun onPickImage(mediaMetadata: MediaMetadata, imageHints: ImageHints): WebImage {
        val images = mediaMetadata.images
        val image = images.getOrNull(0) ?: images.getOrNull(1)
        return image ?: WebImage(Uri.parse(""), imageHints.widthInPixels, imageHints.heightInPixels)
    }
}
