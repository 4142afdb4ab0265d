/*
 * Inflates one holder_simple_action row per SimpleAction using a single view type. Each
 * SimpleActionHolder receives the onClick callback.
 */
package com.normevik.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import com.normevik.R
import com.normevik.domain.SimpleAction
import com.normevik.holders.SimpleActionHolder
import com.normevik.platform.BaseRecyclerAdapter

class SimpleActionAdapter(
    private val onClick: (SimpleAction) -> Unit
): BaseRecyclerAdapter<SimpleAction, SimpleActionHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleActionHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.holder_simple_action, parent, false)
        // All holders share the same onClick instance, so every row reports its taps to one place.
        return SimpleActionHolder(view, onClick)
    }
}
