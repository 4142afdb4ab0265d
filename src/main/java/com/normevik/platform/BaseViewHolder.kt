package com.normevik.platform

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A list row that shows one item of type T.
 */
abstract class BaseViewHolder<T>(view: View) : RecyclerView.ViewHolder(view) {

    abstract fun bind(item: T)
}
