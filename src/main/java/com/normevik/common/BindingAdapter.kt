/*
 * Backs the data-binding attribute isVisible: true shows the view, and false sets GONE, which
 * removes it from the layout instead of leaving a blank space.
 */
package com.normevik.common

import android.view.View
import org.koin.core.KoinComponent

object BindingAdapter : KoinComponent {

    @JvmStatic
    @androidx.databinding.BindingAdapter("isVisible")
    fun View.isVisible(isVisible: Boolean) {
        visibility = if (isVisible) View.VISIBLE else View.GONE
    }

}
