package com.normevik.chromecast

import android.content.res.Resources
import android.view.View
import android.view.ViewGroup

object ScreenUtils {

    /**
     * With the navigation bar hidden the window takes the whole screen height; else it fills its parent.
     */
    fun getLayoutParamsHeightScreen(visibility: Int): ViewGroup.LayoutParams {
        val height = if (visibility and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION != 0) Resources.getSystem().displayMetrics.heightPixels else ViewGroup.LayoutParams.MATCH_PARENT
        return ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
    }
}
