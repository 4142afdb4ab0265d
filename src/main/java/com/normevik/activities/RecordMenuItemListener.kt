/*
 * Hides the recording item and asks the view model to record the program bound in the layout. It
 * then sends a RECORD analytics event with that program's title and year, and returns true to
 * consume the click.
 */
package com.normevik.activities

import android.view.MenuItem
import com.normevik.common.analytics.AnalyticsEvents
import com.normevik.common.analytics.AnalyticsRequest

class RecordMenuItemListener(
    private val owner: SubscribeMenuOwner
) : MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(it: MenuItem): Boolean {
        owner.activity.recordingItem?.setVisible(false)

        // With no bound program the record request is made with an empty id, while the analytics
        // call below is skipped.
        owner.activity.viewModel.programRecording(owner.activity.binding.vm?.program?.value?.id ?: "")

        owner.activity.binding.vm?.program?.value?.let {
            owner.activity.analytics.sendData(
                arrayListOf(
                    AnalyticsRequest("title", it.title),
                    AnalyticsRequest("year", it.year.toString())
                ),
                AnalyticsEvents.RECORD
            )
        }
        return true
    }
}
