/*
 * Supplies the app's default look for views and drawables: it builds button backgrounds,
 * checked-state color lists, channel overlays, parental-digit boxes and input backgrounds, and
 * applies colors, gradients, padding and images to the views passed in. No color is written here
 * as a literal. Each one is found by reading a string resource and passing that text to
 * AppResource.getColor, so the string resources act as color keys. Settings that vary between
 * looks are read from stylesConfig on every call, so a subclass can replace that one object to
 * change flags, colors and sizes. Each method that returns a drawable or color list builds a new
 * one per call.
 */
package com.normevik.common.styles

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.util.StateSet
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.DrawableCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.tabs.TabLayout
import com.normevik.R
import com.normevik.common.AppResource
import com.normevik.utils.bindImageFromUrl

abstract class DefaultStyles(
    val context: Context
) : StylesUtils {

    /**
     * The methods below read this on every call instead of copying it, so an override of it takes
     * effect in all of them.
     */
    open val stylesConfig = StylesConfig()

    /**
     * These are alpha values on the 0 to 255 scale used by GradientDrawable.alpha: 255, 204, 153
     * and 102 are 100, 80, 60 and 40 percent of 255. For example, 255 × 0.6 = 153.
     */
    val opacity100 = 255
    val opacity80 = 204
    val opacity60 = 153
    val opacity40 = 102

    override fun applyButtonStyle(button: Button) {
        val radius = stylesConfig.cornerRadius

        val colorAccent = GradientDrawable().apply {
            setColor(AppResource.getInstance().getColor(context.getString(R.string.colorAccent)))
            cornerRadius = radius
        }

        val colorAccentOpacity = GradientDrawable().apply {
            setColor(AppResource.getInstance().getColor(context.getString(R.string.colorAccentOpacity03)))
            cornerRadius = radius
        }

        // This is used for any state that the entries below don't match, such as a disabled,
        // unpressed button: a 1-pixel stroke in the disabled color around a transparent fill.
        val transparent = GradientDrawable().apply {
            setStroke(1, AppResource.getInstance().getColor(context.getString(R.string.colorDisabled)))
            setColor(AppResource.getInstance().getColor(context.getString(R.string.colorPrimaryTransparent)))
            cornerRadius = radius
        }

        // StateListDrawable picks the first entry whose states all match, so order matters. A
        // pressed, enabled button matches the pressed entry and shows the faded accent. An
        // enabled, unpressed button shows the solid accent. Only a button without state_enabled
        // reaches the wildcard. Putting the enabled entry first would hide the pressed look.
        button.background = StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_pressed), colorAccentOpacity)
            addState(intArrayOf(android.R.attr.state_enabled), colorAccent)
            addState(StateSet.WILD_CARD, transparent)
        }
    }

    override fun applyButtonTransparentStyle(button: Button) {
        val radius = stylesConfig.cornerRadius

        val selected = GradientDrawable().apply {
            setStroke(1, AppResource.getInstance().getColor(context.getString(R.string.white)))
            setColor(AppResource.getInstance().getColor(context.getString(R.string.colorAccentOpacity03)))
            cornerRadius = radius
        }

        val normal = GradientDrawable().apply {
            setStroke(1, AppResource.getInstance().getColor(context.getString(R.string.white)))
            setColor(AppResource.getInstance().getColor(context.getString(R.string.colorPrimaryTransparent)))
            cornerRadius = radius
        }

        // With no enabled entry, a disabled button looks like a normal one, and only a press swaps
        // in the accent-tinted fill. Both drawables share the white 1-pixel stroke, so the outline
        // stays the same on press.
        button.background = StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_pressed), selected)
            addState(StateSet.WILD_CARD, normal)
        }
    }

    override fun applyBackgroundActivity(window: Window) {
        window.decorView.setBackgroundColor(AppResource.getInstance().getColor(context.getString(R.string.colorPrimary)))
    }

    /**
     * The dialog body takes the success color, while the title bar and the title view both take
     * the primary color, so the title's background matches its bar.
     */
    override fun applyBackgroundDialog(backgroundLayout: LinearLayout, layoutTitle: LinearLayout, title: TextView) {
        val background = AppResource.getInstance().getColor(context.getString(R.string.colorSuccess))
        val primary = AppResource.getInstance().getColor(context.getString(R.string.colorPrimary))

        backgroundLayout.setBackgroundColor(background)
        layoutTitle.setBackgroundColor(primary)
        title.setBackgroundColor(primary)
    }

    private fun backgroundHolderColor(backgroundColor: Int, borderColor: Int): LayerDrawable {
        val border = ColorDrawable(borderColor)
        val background = ColorDrawable(backgroundColor)
        val backgrounds = arrayOf(border, background)
        val layerDrawable = LayerDrawable(backgrounds)
        layerDrawable.setLayerInset(0, 0, 4, 0, 4)
        layerDrawable.setLayerInset(1, 0, 4, 0, 4)
        return layerDrawable
    }

    /**
     * The backgroundPrimaryColor flag chooses between drawable-resource backgrounds and
     * state-tinted colors in the two constraint methods and in applyStyleRadioButton.
     */
    override fun isBackgroundAccentColorEnabled() = stylesConfig.backgroundPrimaryColor

    override fun applyStyleConstraintSelected(layout: ConstraintLayout) {
        if (stylesConfig.backgroundPrimaryColor) layout.setBackgroundResource(R.drawable.background_language_selected)
    }

    override fun applyStyleConstraintDefault(layout: ConstraintLayout) {
        if (stylesConfig.backgroundPrimaryColor) layout.setBackgroundResource(R.drawable.background_language)
    }

    /**
     * When the flag is on, the radio button gets the checkbox selector background and plain white
     * text. Otherwise its button and text are tinted through colorStateChecked: white when
     * unchecked and accent when checked.
     */
    override fun applyStyleRadioButton(radio_button: RadioButton) {
        val colors = colorStateChecked(R.string.white, R.string.colorAccent)

        if (stylesConfig.backgroundPrimaryColor) {
            radio_button.setBackgroundResource(R.drawable.checkbox_selector)
            radio_button.setTextColor(AppResource.getInstance().getColor(context.getString(R.string.white)))
        } else {
            radio_button.buttonTintList = colors
            radio_button.setTextColor(colors)
        }
    }

    /**
     * Both arguments are string resource ids that name colors, not color values. ColorStateList
     * also uses the first matching spec. The negated state_checked spec matches unchecked views,
     * so colors[0] is the default color and colors[1] the selected one.
     */
    override fun colorStateChecked(defaultColor: Int, selectedColor: Int): ColorStateList {
        val states = arrayOf(
            intArrayOf(-android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_checked)
        )
        val colors = intArrayOf(
            AppResource.getInstance().getColor(context.getString(defaultColor)),
            AppResource.getInstance().getColor(context.getString(selectedColor))
        )
        return ColorStateList(states, colors)
    }

    /**
     * The three parental-digit drawables differ only in the color of their bottom strip: accent
     * when filled, white when blank and red for the KO case.
     */
    override fun drawableParentalDigitsFilled() = drawableParentalDigitsGeneric(AppResource.getInstance().getColor(
        context.getString(R.string.colorAccent))
    )

    override fun drawableParentalDigitsBlank() = drawableParentalDigitsGeneric(AppResource.getInstance().getColor(
        context.getString(R.string.white)))

    override fun drawableParentalDigitsKO() = drawableParentalDigitsGeneric(AppResource.getInstance().getColor(
        context.getString(R.string.red)))

    /**
     * Insets are in pixels. Layer 1, in the success color, is drawn over layer 0 and ends 8 pixels
     * higher, so the given color shows only as an 8-pixel strip along the bottom. For 100 by 100
     * bounds, layer 0 covers y 8 to 100 and layer 1 covers y 8 to 92, which leaves the given color
     * visible from y 92 to 100. Both layers are inset 8 pixels on the left, top and right.
     */
    override fun drawableParentalDigitsGeneric(colorAccent: Int): LayerDrawable {
        val accent = ColorDrawable(colorAccent)
        val success = ColorDrawable(AppResource.getInstance().getColor(context.getString(R.string.colorSuccess)))
        val backgrounds = arrayOf(accent, success)
        val layerDrawable = LayerDrawable(backgrounds)
        layerDrawable.setLayerInset(0, 8, 8, 8, 0)
        layerDrawable.setLayerInset(1, 8, 8, 8, 8)
        return layerDrawable
    }

    /**
     * Each channel drawable pairs a color with one of the alpha levels above. The success color is
     * at 60 percent over a channel, black is at 80 percent when it is blocked, and the dark color
     * is fully opaque for favourites and at 40 percent otherwise.
     */
    override fun overlayChannel() = GradientDrawable().apply {
        alpha = opacity60
        setColor(AppResource.getInstance().getColor(context.getString(R.string.colorSuccess)))
    }

    override fun overlayBlockedChannel() = GradientDrawable().apply {
        alpha = opacity80
        setColor(AppResource.getInstance().getColor(context.getString(R.string.black)))
    }

    override fun favouriteChannel() = GradientDrawable().apply {
        alpha = opacity100
        setColor(AppResource.getInstance().getColor(context.getString(R.string.dark)))
    }

    override fun notFavouriteChannel() = GradientDrawable().apply {
        alpha = opacity40
        setColor(AppResource.getInstance().getColor(context.getString(R.string.dark)))
    }

    /**
     * First it binds the image named by the default_horizontal string through AppResource. When
     * that lookup is null or empty, it sets the bundled thumbnail as the background with
     * FIT_CENTER instead. In both cases it then binds imageUrl into the same view.
     */
    override fun initAssetImage(imageHolder: ImageView, imageUrl: String) {
        val defaultUrl = AppResource.getInstance().getImage(context.getString(R.string.default_horizontal))
        if (!defaultUrl.isNullOrEmpty()) {
            imageHolder.bindImageFromUrl(defaultUrl) { it.fitCenter(); it.centerCrop() }
        } else {
            imageHolder.setBackgroundResource(R.drawable.thumbnail_default)
            imageHolder.scaleType = ImageView.ScaleType.FIT_CENTER
        }
        imageHolder.bindImageFromUrl(imageUrl) { it.fitCenter(); it.centerCrop() }
    }

    /**
     * This shows only the default image: the remote one when AppResource returns a non-empty URL,
     * otherwise the bundled thumbnail. Glide loads the thumbnail with DiskCacheStrategy.ALL, which
     * caches both the source and the transformed data on disk.
     */
    override fun initAssetViewHolder(imageHolder: ImageView) {
        val defaultUrl = AppResource.getInstance().getImage(context.getString(R.string.default_horizontal))
        if (!defaultUrl.isNullOrEmpty()) {
            imageHolder.bindImageFromUrl(defaultUrl)
        } else {
            Glide.with(context)
                .load(R.drawable.thumbnail_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageHolder)
        }
    }

    override fun applyBackgroundTooltip(background: LinearLayout) {
        val color = AppResource.getInstance().getColor(context.getString(R.string.colorSuccess))
        background.setBackgroundColor(color)
    }

    /**
     * colorChecked and colorNotChecked hold string resource ids. They are resolved on each call,
     * and applyStylesTabLayout uses the same pair.
     */
    override fun applyCheckedColor(): Int {
        val color = AppResource.getInstance().getColor(context.getString(stylesConfig.colorChecked))
        return color
    }

    override fun applyNotCheckedColor(): Int {
        val color = AppResource.getInstance().getColor(context.getString(stylesConfig.colorNotChecked))
        return color
    }

    override fun applyFadeEPGDaysView() = stylesConfig.applyfadeEPGDaysView

    /**
     * The corner radius is fixed at 5 here, while the buttons use stylesConfig.cornerRadius. The
     * KO variant below differs only by adding a 1-pixel red stroke.
     */
    override fun backgroundInputStyle() = GradientDrawable().apply {
        setColor(AppResource.getInstance().getColor(context.getString(stylesConfig.backgroundColorEditText)))
        cornerRadius = 5f
    }

    override fun backgroundKOInputStyle() = GradientDrawable().apply {
        setColor(AppResource.getInstance().getColor(context.getString(stylesConfig.backgroundColorEditText)))
        setStroke(1, AppResource.getInstance().getColor(context.getString(R.string.red)))
        cornerRadius = 5f
    }

    /**
     * The drawable needs layers at indices 0, 1 and 2. All three get the configured star color
     * with SRC_ATOP, which recolors each layer's opaque pixels and keeps its shape.
     */
    override fun applyStarColor(stars: LayerDrawable) {
        val color = AppResource.getInstance().getColor(context.getString(stylesConfig.starColor))
        stars.getDrawable(2).setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        stars.getDrawable(0).setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        stars.getDrawable(1).setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    }

    /**
     * setTabTextColors takes the normal color first and the selected color second, matching the
     * not-checked and checked settings.
     */
    override fun applyStylesTabLayout(tabLayout: TabLayout) {
        tabLayout.setTabTextColors(
            AppResource.getInstance().getColor(context.getString(stylesConfig.colorNotChecked)),
            AppResource.getInstance().getColor(context.getString(stylesConfig.colorChecked))
        )
    }

    /**
     * When the flag is off, the view's current background is left in place, not cleared.
     */
    override fun applyBottomGradientHomeCarousel(view: View) {
        if (stylesConfig.applyBottomGradientHomeCarousel) {
            view.setBackgroundResource(R.drawable.gradient_to_top)
        }
    }

    override fun applyTopGradientHomeCarousel(view: View) {
        if (stylesConfig.applyTopGradientHomeCarousel) {
            view.setBackgroundResource(R.drawable.gradient_to_bottom)
        }
    }

    /**
     * The secondary view copies the primary's visibility, so the primary must be set first. The
     * two views are always shown together or gone together.
     */
    override fun applySecondaryTopBarGradient(primaryGradient: View, secondaryGradient: View) {
        primaryGradient.visibility = if (stylesConfig.applyTopBarGradient) View.VISIBLE else View.GONE
        secondaryGradient.visibility = primaryGradient.visibility
    }

    /**
     * This tints the given drawable object in place with the accent color and returns nothing.
     */
    override fun applyColorTintDrawable(image: Drawable) {
        DrawableCompat.setTint(image, AppResource.getInstance().getColor(context.getString(R.string.colorAccent)))
    }

    /**
     * A logoPadding of 17 leaves the image's padding as it is. Any other value is applied to all
     * four sides, and off the home screen it is then replaced by 42. For example, a logoPadding of
     * 20 gives 20 on the home screen and 42 elsewhere.
     */
    override fun applyLogoPadding(image: ImageView, isHomeScreen: Boolean) {
        if (stylesConfig.logoPadding != 17) {
            image.setPadding(
                stylesConfig.logoPadding, stylesConfig.logoPadding,
                stylesConfig.logoPadding, stylesConfig.logoPadding
            )
            if (!isHomeScreen) image.setPadding(42, 42, 42, 42)
        }
    }

    override fun isTitleAllCaps() = stylesConfig.titleInAllCaps

    /**
     * This uses the same state order as colorStateChecked, but both colors come from stylesConfig
     * instead of from arguments.
     */
    override fun getColorStateChecked(): ColorStateList {
        val states = arrayOf(
            intArrayOf(-android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_checked)
        )
        val colors = intArrayOf(
            AppResource.getInstance().getColor(context.getString(stylesConfig.defaultColorStateChecked)),
            AppResource.getInstance().getColor(context.getString(stylesConfig.selectedColorStateChecked))
        )
        return ColorStateList(states, colors)
    }

    override fun applyActiveButtonStyle(bt: Button, active: Boolean) {

    }
}
