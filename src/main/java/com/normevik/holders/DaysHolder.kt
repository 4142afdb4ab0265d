/*
 * Shows one EPG day label and recolours it when its selection changes. focus() gives it the
 * checked colour. While the EPG_IS_ACTIVE preference is "true", focus() also stores the day text
 * as the last active day and sends a screen-view analytics event. That event carries the stored
 * filter position and this day. unfocus() only restores the unchecked colour.
 */
package com.normevik.holders

import android.view.View
import android.widget.TextView
import com.normevik.R
import com.normevik.common.analytics.AnalyticsEvents
import com.normevik.common.analytics.AnalyticsRequest
import com.normevik.common.analytics.AnalyticsScreen
import com.normevik.common.analytics.DefaultAnalytics
import com.normevik.common.styles.StylesUtils
import com.normevik.platform.BaseViewHolder
import com.normevik.platform.PreferenceService
import org.koin.core.KoinComponent
import org.koin.core.inject

class DaysHolder(
    containerView: View,
) : BaseViewHolder<String>(containerView), KoinComponent {
    private val preferenceService: PreferenceService by inject()

    val styles: StylesUtils by inject()

    val analytics: DefaultAnalytics by inject()

    override fun bind(item: String) {
        containerView.findViewById<TextView>(R.id.dayText)?.text = item
    }

    fun focus() {
        containerView.findViewById<TextView>(R.id.dayText)?.setTextColor(styles.applyCheckedColor())
        // This is a string comparison; a missing preference defaults to "false", so nothing is
        // saved or sent.
        if(preferenceService.getPreference(PreferenceService.EPG_IS_ACTIVE, "false").equals("true")) {
            // The label text itself, not a numeric position, is stored under
            // LAST_ACTIVE_EPG_DAY_POS.
            preferenceService.savePreference(
                PreferenceService.LAST_ACTIVE_EPG_DAY_POS,
                containerView.findViewById<TextView>(R.id.dayText)?.text.toString()
            )
            analytics.sendData(arrayListOf(
                AnalyticsRequest("screen", AnalyticsScreen.EPG.value),
                AnalyticsRequest("last_filter_pos", preferenceService.getPreference(PreferenceService.LAST_ACTIVE_EPG_FILTER_POS, "")),
                AnalyticsRequest("last_day_pos", containerView.findViewById<TextView>(R.id.dayText)?.text.toString())
            ), AnalyticsEvents.SCREEN_VIEW)

        }

    }

    fun unfocus() {
        containerView.findViewById<TextView>(R.id.dayText)?.setTextColor(styles.applyNotCheckedColor())
    }
}
