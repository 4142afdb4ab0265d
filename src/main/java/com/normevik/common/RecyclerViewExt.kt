/*
 * Registers one SingleScrollDirectionEnforcer as both touch and scroll listener, so that single
 * instance sees touches and scroll state.
 */
package com.normevik.common

import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.enforceSingleScrollDirection() {
    val enforcer = SingleScrollDirectionEnforcer()
    addOnItemTouchListener(enforcer)
    addOnScrollListener(enforcer)
}
