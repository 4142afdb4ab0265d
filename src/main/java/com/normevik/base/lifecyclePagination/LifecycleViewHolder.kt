package com.normevik.base.lifecyclePagination

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView

/**
 * A data-bound row with its own lifecycle, so it can observe its view model: started while
 * attached to the window, stopped when detached, destroyed (its observers dropped) when recycled.
 */
abstract class LifecycleViewHolder<T, B : ViewDataBinding>(val binding: B) :
    RecyclerView.ViewHolder(binding.root), LifecycleOwner {

    private var lifecycleRegistry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.CREATED }

    abstract val lifecycleViewModel: LifecycleViewModel

    abstract fun bind(item: T)

    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    fun onAttached() {
        lifecycleRegistry.currentState = Lifecycle.State.RESUMED
    }

    fun onDetached() {
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
    }

    // The next bind observes on a fresh lifecycle.
    fun onRecycled() {
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
        lifecycleRegistry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.CREATED }
    }
}
