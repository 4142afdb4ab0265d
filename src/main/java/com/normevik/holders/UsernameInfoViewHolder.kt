/*
 * Binds the account header of the settings list. It shows a "user config" label and the stored
 * username, and ignores the Section it is given.
 */
package com.normevik.holders

import android.view.View
import android.widget.TextView
import com.normevik.R
import com.normevik.common.styles.StylesUtils
import com.normevik.domain.settings.Section
import com.normevik.platform.BaseViewHolder
import com.normevik.platform.PreferenceService
import com.normevik.utils.TextUtils
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class UsernameInfoViewHolder(containerView: View) : BaseViewHolder<Section>(containerView), KoinComponent {
    override fun bind(setting: Section) {
        var config = TextUtils.getText(containerView.context, R.string.user_config)
        // Lowercased with the default locale unless StylesUtils reports that titles are all caps.
        config = if (!styles.isTitleAllCaps()) config.toLowerCase() else config

        containerView.findViewById<TextView>(R.id.settings_label).text = config
        // The username is read from PreferenceService on every bind.
        containerView.findViewById<TextView>(R.id.setting_title).text = preferences.getPreference(PreferenceService.USERNAME)
    }

    /**
     * The holder itself is passed as the parameter when PreferenceService is injected.
     */
    private val preferences: PreferenceService by inject { parametersOf(this) }

    val styles: StylesUtils by inject()
}
