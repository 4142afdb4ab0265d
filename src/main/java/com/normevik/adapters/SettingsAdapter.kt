/*
 * Renders Settings rows with two layouts. The item named "WIFI" gets a checkbox row from
 * SettingToggleViewHolder, which also receives checkStatus, and every other item gets a plain
 * SettingsViewHolder row. getItemViewType picks the type from the item at the position, and
 * onCreateViewHolder turns that type into a holder.
 */
package com.normevik.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import com.normevik.R
import com.normevik.domain.settings.Settings
import com.normevik.holders.SettingToggleViewHolder
import com.normevik.holders.SettingsViewHolder
import com.normevik.platform.BaseRecyclerAdapter
import com.normevik.platform.BaseViewHolder

class SettingsAdapter(
        private val onItemClick: (Settings) -> Unit,
        private val checkStatus: String?
) : BaseRecyclerAdapter<Settings, BaseViewHolder<Settings>>() {

    /**
     * Only TYPE_TOGGLE is tested in onCreateViewHolder, so any other value, including
     * TYPE_REGULAR, builds the regular row.
     */
    private val TYPE_TOGGLE = 1
    private val TYPE_REGULAR = 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Settings> {
        return if (viewType == TYPE_TOGGLE) {
            val view = LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.checkbox_setting, parent, false)

            SettingToggleViewHolder(onItemClick, view, checkStatus)

        } else {

            val view = LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.holder_setting, parent, false)

            SettingsViewHolder(onItemClick, view)
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        // The name must match exactly, including case, so an item named "wifi" gets TYPE_REGULAR.
        return when (item.name) {
            "WIFI" -> TYPE_TOGGLE
            else -> {
                TYPE_REGULAR
            }
        }
    }

}
