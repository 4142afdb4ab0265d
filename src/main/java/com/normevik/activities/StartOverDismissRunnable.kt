/*
 * Unless the shared accepted flag has been set, switches the activity to live on the UI thread and
 * dismisses its current dialog, if there is one.
 */
package com.normevik.activities

import kotlin.jvm.internal.Ref

class StartOverDismissRunnable(
    private val task: BookmarkTask,
    private val accepted: Ref.BooleanRef
) : Runnable {
    override fun run() {
        if (!accepted.element) {
            task.activity.runOnUiThread {
                task.activity.let {
                    it.redirectToLive()
                    it.dialog?.dismiss()
                }
            }
        }
    }
}
