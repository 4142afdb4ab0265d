/*
 * Declares the styling operations that views call to take on the app's look. These cover button,
 * tab, radio and layout styles, and drawable factories for inputs, parental-PIN digits and channel
 * states. They also cover gradients, tinting, window, dialog and tooltip backgrounds. Several
 * members, such as isTitleAllCaps, applyLogoPadding and applyFadeEPGDaysView, share names with
 * StylesConfig fields.
 */
package com.normevik.common.styles

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.tabs.TabLayout

interface StylesUtils {
    fun isTitleAllCaps(): Boolean
    fun applyLogoPadding(image: ImageView, isHomeScreen: Boolean)

    fun isBackgroundAccentColorEnabled(): Boolean
    fun applyCheckedColor(): Int
    fun applyNotCheckedColor(): Int
    fun applyButtonStyle(button: Button)
    fun applyButtonTransparentStyle(button: Button)
    fun applyStarColor(stars: LayerDrawable)

    fun backgroundInputStyle(): GradientDrawable
    fun backgroundKOInputStyle(): GradientDrawable
    /**
     * Takes the digit colour as a parameter, whereas the Filled, KO and Blank variants below take
     * no arguments.
     */
    fun drawableParentalDigitsGeneric(colorAccent: Int): LayerDrawable
    fun drawableParentalDigitsFilled(): LayerDrawable
    fun drawableParentalDigitsKO(): LayerDrawable
    fun drawableParentalDigitsBlank(): LayerDrawable
    fun favouriteChannel(): GradientDrawable
    fun notFavouriteChannel(): GradientDrawable
    fun overlayBlockedChannel(): GradientDrawable
    fun overlayChannel(): GradientDrawable

    /**
     * Gets the view plus a URL string; initAssetViewHolder below receives only the view.
     */
    fun initAssetImage(imageHolder: ImageView, imageUrl: String)
    fun initAssetViewHolder(imageHolder: ImageView)

    fun applyStyleConstraintDefault(layout: ConstraintLayout)
    fun applyStyleConstraintSelected(layout: ConstraintLayout)
    fun applyStylesTabLayout(tabLayout: TabLayout)

    fun applyTopGradientHomeCarousel(view: View)
    fun applyBottomGradientHomeCarousel(view: View)
    /**
     * One method covers both states; a caller switches a button by calling again with the other
     * flag.
     */
    fun applyActiveButtonStyle(bt: Button, active: Boolean)
    fun applyFadeEPGDaysView(): Boolean
    fun applyStyleRadioButton(radio_button: RadioButton)

    fun applyBackgroundActivity(window: Window)

    fun applySecondaryTopBarGradient(primaryGradient: View, secondaryGradient: View)

    fun getColorStateChecked(): ColorStateList
    /**
     * Builds a list from a default and a selected colour, while getColorStateChecked takes no
     * arguments.
     */
    fun colorStateChecked(defaultColor: Int, selectedColor: Int): ColorStateList
    fun applyColorTintDrawable(image: Drawable)

    /**
     * Styles three views of one dialog in a single call: the outer layout, the title row and the
     * title text.
     */
    fun applyBackgroundDialog(
        backgroundLayout: LinearLayout,
        layoutTitle: LinearLayout,
        title: TextView
    )

    fun applyBackgroundTooltip(background: LinearLayout)
}
