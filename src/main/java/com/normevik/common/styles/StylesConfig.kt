/*
 * Holds adjustable style settings, each with a default: sizes, on/off flags and colour references.
 */
package com.normevik.common.styles

import com.normevik.R

/**
 * Colour fields hold R.string resource ids, not colour ints, so they must be resolved through
 * resources before use; since every property is a var with a default, an instance can be made
 * empty and then changed field by field.
 */
data class StylesConfig(
    var cornerRadius:Float = 5f,
    var colorChecked:Int = R.string.colorAccent,
    var colorNotChecked:Int = R.string.white,
    var applyfadeEPGDaysView:Boolean = false,
    var backgroundColorEditText:Int = R.string.blackMediumOpacity07,
    var starColor:Int = R.string.white,
    var applyBottomGradientHomeCarousel:Boolean = false,
    var applyTopGradientHomeCarousel:Boolean = true,
    var backgroundPrimaryColor:Boolean = false,
    var applyTopBarGradient:Boolean = false,
    var logoPadding:Int = 17,
    var titleInAllCaps:Boolean = true,
    var defaultColorStateChecked:Int = R.string.white,
    var selectedColorStateChecked:Int = R.string.bottomBarHighlightColor,
    var useChannelInfo:Boolean = false,
    var showRecordingButtonInChannelItem:Boolean = true,
    var showChannelNumber:Boolean = false,
    var channelNumberTextSize:Int = 12
)
