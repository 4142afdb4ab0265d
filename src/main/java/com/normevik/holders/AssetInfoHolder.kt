/*
 * Fills a VOD info page with the synopsis, the cast and a watch button that hands the asset to a
 * callback. Whether the button shows depends on the group check, the asset URL and a stored token.
 */
package com.normevik.holders

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.normevik.R
import com.normevik.domain.channel.AssetVod
import com.normevik.domain.channel.IAsset
import com.normevik.platform.PreferenceService
import com.normevik.platform.isEktGroup
import com.normevik.platform.visible

class AssetInfoHolder(
    private val view: View,
    private val preferenceService: PreferenceService,
    private val onItemClick: (IAsset) -> Unit,
) : InfoPageHolder(view) {
    override fun bind(item: AssetVod) {
        view.findViewById<TextView>(R.id.info_synopsis).text = item.vodInfo.synopsis

        // The cast line is set only when it is non-empty; otherwise the view keeps the text it
        // already had.
        if (item.vodInfo.getFormattedCast().isNotEmpty()) {
            view.findViewById<TextView>(R.id.info_cast).text =
                view.resources.getString(R.string.cast) + ": ${item.vodInfo.getFormattedCast()}"
        }

        val button = view.findViewById<Button>(R.id.bt_watch)
        // The button is visible whenever isEktGroup is false for this group; when it is true, it
        // needs both a non-empty url and a non-null TOKEN preference.
        button.visible(!isEktGroup("euskaltel")
            || ((item.url != null && item.url!!.isNotEmpty() && preferenceService.getPreference(PreferenceService.TOKEN) != null)))

        view.findViewById<Button>(R.id.bt_watch).setOnClickListener {
            onItemClick(item)
        }
    }
}
