/*
 * Binds a settings Section to a row by showing its title. A tap anywhere on the row passes that
 * Section to the supplied callback, and each bind replaces the previous listener.
 */
package com.normevik.holders

import android.view.View
import android.widget.TextView
import com.normevik.R
import com.normevik.domain.settings.Section
import com.normevik.platform.BaseViewHolder

class AccountConfigViewHolder(private val onItemClick: (Section) -> Unit, containerView: View) :
    BaseViewHolder<Section>(containerView) {

    override fun bind(setting: Section) {
        containerView.findViewById<TextView>(R.id.setting_title).text = setting.title
        containerView.setOnClickListener {
            onItemClick(setting)
        }
    }

}
