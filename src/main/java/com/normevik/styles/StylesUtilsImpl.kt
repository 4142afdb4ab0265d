/*
 * Copies the inherited style config, turning on channel info and channel numbers (text size 12)
 * and hiding the recording button in channel items.
 */
package com.normevik.styles

import android.content.Context

import com.normevik.common.styles.DefaultStyles
import com.normevik.common.styles.StylesConfig

class StylesUtilsImpl(context: Context) : DefaultStyles(context) {
    override val stylesConfig: StylesConfig = super.stylesConfig.copy(
        useChannelInfo = true,
        showRecordingButtonInChannelItem = false,
        showChannelNumber = true,
        channelNumberTextSize = 12,
    )
}
