/*
 * Renders a settings list of Section items with one of three holder and layout pairs, chosen by
 * each section's name. getItemViewType maps the name to a type code, and onCreateViewHolder
 * inflates the matching layout. The parental rating and regular holders receive the click
 * callback, while the username holder gets none.
 */
package com.normevik.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import com.normevik.R
import com.normevik.domain.settings.Section
import com.normevik.holders.AccountConfigViewHolder
import com.normevik.holders.SettingInfoViewHolder
import com.normevik.holders.UsernameInfoViewHolder
import com.normevik.platform.BaseRecyclerAdapter
import com.normevik.platform.BaseViewHolder

class AccountConfigAdapter(private val onItemClick: (Section) -> Unit) : BaseRecyclerAdapter<Section, BaseViewHolder<Section>>() {
    private val TYPE_INFO = 1
    private val TYPE_REGULAR = 2
    private val TYPE_USERNAME = 3

    /**
     * Any code other than TYPE_INFO or TYPE_USERNAME, including TYPE_REGULAR, falls to the regular
     * setting layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Section> {
        return when (viewType) {
            TYPE_INFO -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.holder_setting_parental_rating, parent, false)
                SettingInfoViewHolder(onItemClick, view)
            }
            TYPE_USERNAME -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.holder_username, parent, false)
                UsernameInfoViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.holder_setting, parent, false)
                AccountConfigViewHolder(onItemClick, view)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // Names must match exactly, so "parental_rating" in lower case gets the regular row.
            items[position].name == "PARENTAL_RATING" -> TYPE_INFO
            items[position].name == "USERNAME" -> TYPE_USERNAME
            else -> TYPE_REGULAR
        }
    }

}
