package com.normevik.base.adapter

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.normevik.base.lifecyclePagination.LifecycleViewModel
import com.normevik.platform.BaseViewHolder

/**
 * A plain (not data-bound) row with its own lifecycle, so it can observe a view model: started
 * while attached to the window, stopped when detached, destroyed (its observers dropped) when
 * recycled.
 */
abstract class LifecycleBasicViewHolderView<T>(containerView: View) :
    BaseViewHolder<T>(containerView), LifecycleOwner {

    private var lifecycleRegistry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.CREATED }

    abstract val lifecycleViewModel: LifecycleViewModel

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
