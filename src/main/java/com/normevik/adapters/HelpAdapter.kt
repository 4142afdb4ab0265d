/*
 * Lists help sections in a single setting-row layout. Each HelpSettingHolder gets the callback
 * that receives the tapped Section, and since no view types are overridden, all rows look alike.
 */
package com.normevik.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import com.normevik.R
import com.normevik.domain.settings.Section
import com.normevik.holders.HelpSettingHolder
import com.normevik.platform.BaseRecyclerAdapter

class HelpAdapter(
    private val onItemClick: (setting: Section) -> Unit
) : BaseRecyclerAdapter<Section, HelpSettingHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HelpSettingHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.holder_setting, parent, false)
        return HelpSettingHolder(onItemClick, view)
    }
}
