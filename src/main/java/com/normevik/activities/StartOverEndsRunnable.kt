/*
 * Shows the start-over-ends dialog. The callback passed to showDialog redirects the activity to
 * live and sets the shared accepted flag, so StartOverDismissRunnable then skips its own redirect.
 */
package com.normevik.activities

import com.normevik.R
import kotlin.jvm.internal.Ref

class StartOverEndsRunnable(
    private val task: BookmarkTask,
    private val accepted: Ref.BooleanRef
) : Runnable {
    override fun run() {
        task.activity.let {
            val title = it.resources.getString(R.string.start_over_ends_title)
            val message = it.resources.getString(R.string.start_over_ends_message)

            it.showDialog(title, message) {
                it.redirectToLive()
                accepted.element = true
            }
        }
    }
}
