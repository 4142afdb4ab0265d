/*
 * Binds one settings menu row with a title, an icon chosen from the setting's name, and a row
 * click that passes the Settings to onItemClick. The LOGOUT entry gets its own styling. It has no
 * arrow, a transparent background and smaller text, while every other entry gets the arrow and a
 * grey background.
 */
package com.normevik.holders

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.normevik.App
import com.normevik.R
import com.normevik.domain.settings.Settings
import com.normevik.platform.BaseViewHolder

class SettingsViewHolder(private val onItemClick: (Settings) -> Unit,
                         containerView: View
) : BaseViewHolder<Settings>(containerView) {

    override fun bind(setting: Settings) {

        containerView.findViewById<TextView>(R.id.setting_title).text = setting.title
        containerView.findViewById<ImageView>(R.id.setting_icon).setImageResource(mapTypeToDrawable(setting.name))
        containerView.setOnClickListener {
            onItemClick(setting)
        }
        // Both branches set the text size, the arrow visibility and the background. A recycled
        // view that once showed LOGOUT is then fully restored when it is bound to another entry.
        if (setting.name == "LOGOUT") {

            containerView.findViewById<ImageView>(R.id.setting_arrow).visibility = View.GONE
            containerView.setBackgroundColor(Color.TRANSPARENT)
            containerView.findViewById<TextView>(R.id.setting_title).textSize = 14f

        } else {
            containerView.findViewById<TextView>(R.id.setting_title).textSize = 16f
            containerView.findViewById<ImageView>(R.id.setting_arrow).visibility = View.VISIBLE
            // App.get() must return an app here, or the !! throws during bind.
            containerView.setBackgroundColor(ContextCompat.getColor(App.get()?.baseContext!!, R.color.greyOpacity20))
        }
    }

    /**
     * Each listed name maps to a drawable, and PROFILES and PROFILE share the user icon. Any name
     * not listed falls back to ic_settings.
     */
    private fun mapTypeToDrawable(type: String) = when (type) {
        "FAVOURITE_CHANNELS" -> R.drawable.ic_favourites
        "ACCOUNT_CONFIG" -> R.drawable.ic_edit
        "DEVICES" -> R.drawable.ic_devices
        "HELP" -> R.drawable.ic_mail
        "LANGUAGES" -> R.drawable.ic_language
        "INFO" -> R.drawable.ic_info
        "LOGOUT" -> R.drawable.ic_logout
        "LOGIN" -> R.drawable.ic_login
        "REGISTER" -> R.drawable.ic_sign_up
        "PROFILES" -> R.drawable.ic_user_acc
        "PROFILE" -> R.drawable.ic_user_acc
        "FAQ" -> R.drawable.ic_chat
        else -> R.drawable.ic_settings
    }


}
