/*
 * Shows a settings section as a row with its title and an icon chosen from its name, and passes
 * the section to the callback when the row is tapped.
 */
package com.normevik.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.normevik.R
import com.normevik.domain.settings.Section
import com.normevik.platform.BaseViewHolder

class HelpSettingHolder(
    private val onItemClick: (Section) -> Unit,
    containerView: View
) : BaseViewHolder<Section>(
    containerView
) {
    override fun bind(setting: Section) {
        containerView.findViewById<TextView>(R.id.setting_title).text = setting.title
        containerView.findViewById<ImageView>(R.id.setting_icon).setImageResource(mapTypeToDrawable(setting.name))
        containerView.setOnClickListener { onItemClick(setting) }
    }

    /**
     * Only exact uppercase names match. Null, lowercase "whatsapp" or an unlisted name such as
     * "PHONE" all fall back to the user-account icon.
     */
    fun mapTypeToDrawable(type: String?) = when (type) {
        "WHATSAPP" -> R.drawable.ic_whatsapp
        "INSTAGRAM" -> R.drawable.ic_instagram
        "TWITTER" -> R.drawable.ic_twitter
        "CHAT" -> R.drawable.ic_chat
        "EMAIL" -> R.drawable.ic_mail
        "FACEBOOK" -> R.drawable.ic_facebook
        else -> R.drawable.ic_user_acc
    }
}
