/*
 * Shows EPG filter entries, using one layout for the entry whose type is the string WATCH_TV and
 * the filter layout for all others. getItemViewType reads the item's type, and onCreateViewHolder
 * maps that type back to a layout. Both layouts go into EpgFilterHolder with the same click
 * callback.
 */
package com.normevik.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import com.normevik.R
import com.normevik.common.styles.StylesUtils
import com.normevik.domain.channel.EpgFilter
import com.normevik.holders.EpgFilterHolder
import com.normevik.platform.BaseRecyclerAdapter
import org.koin.core.KoinComponent
import org.koin.core.inject

class EpgFilterAdapter(
    val onItemClick: (EpgFilter) -> Unit
) : BaseRecyclerAdapter<EpgFilter, EpgFilterHolder>(), KoinComponent {

    private val FILTER = 1
    private val WATCH_TV = 0

    val styles: StylesUtils by inject()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpgFilterHolder {
        return EpgFilterHolder(
            onItemClick,
            LayoutInflater.from(parent.context)
                .inflate(
                    if (viewType == WATCH_TV) R.layout.holder_watch_tv else R.layout.holder_epg_filter, parent, false
                )
        )
    }

    override fun getItemViewType(position: Int): Int {
        val item = items[position] as EpgFilter

        // Any other type string, including an unknown one, gets the filter layout.
        return when (item.type) {
            "WATCH_TV" -> WATCH_TV
            else -> FILTER
        }
    }
}
