/*
 * Binds a settings row that shows a title and an on/off switch. The switch's checked state comes
 * from the defaultStatus string passed at construction, not from the bound Settings. Tapping the
 * switch passes that Settings to onItemClick.
 */
package com.normevik.holders

import android.view.View
import android.widget.Switch
import android.widget.TextView
import com.normevik.R
import com.normevik.common.styles.StylesUtils
import com.normevik.domain.settings.Settings
import com.normevik.platform.BaseViewHolder
import org.koin.core.KoinComponent
import org.koin.core.inject

class SettingToggleViewHolder(private val onItemClick: (Settings) -> Unit,
                              containerView: View,
                              private val defaultStatus: String?) : BaseViewHolder<Settings>(containerView), KoinComponent {

    override fun bind(setting: Settings) {
        containerView.findViewById<TextView>(R.id.setting_title).text = setting.title
        // The thumb and the track both get a tint list built by StylesUtils from the same two
        // resource ids.
        containerView.findViewById<Switch>(R.id.setting_switch)
                .thumbDrawable
                .setTintList(styles.colorStateChecked(R.string.white, R.string.colorAccent))
        containerView.findViewById<Switch>(R.id.setting_switch)
                .trackDrawable
                .setTintList(styles.colorStateChecked(R.string.white, R.string.colorAccent))
        // Only the exact string "true" checks the switch, and null leaves it unchecked.
        containerView.findViewById<Switch>(R.id.setting_switch).isChecked = defaultStatus == "true"
        // This is a click listener, so setting isChecked during bind never triggers onItemClick.
        containerView.findViewById<Switch>(R.id.setting_switch).setOnClickListener {
            onItemClick(setting)
        }
    }
    val styles: StylesUtils by inject()

}
