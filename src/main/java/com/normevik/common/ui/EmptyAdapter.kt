/*
 * Shows a fixed number of data-free placeholder tiles: each holder is inflated from one of two
 * layouts chosen by isLive and is never bound.
 */
package com.normevik.common.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.normevik.R

/**
 * Placeholder tiles a rail shows while its items load: channel-shaped for live rails, poster-shaped
 * otherwise.
 */
class EmptyAdapter(private val isLive: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * getItemCount returns this, so the rail always holds five tiles.
     */
    private val placeholders = 5

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (isLive) R.layout.holder_empty_live else R.layout.holder_empty_vod
        return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}

    override fun getItemCount(): Int = placeholders
}
