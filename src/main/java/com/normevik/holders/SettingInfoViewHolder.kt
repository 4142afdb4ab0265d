/*
 * Shows a settings row with its title and a label for the stored parental rating, and reports
 * clicks with the bound Section. The rating is read again from PreferenceService on every bind.
 */
package com.normevik.holders

import android.view.View
import android.widget.TextView
import com.normevik.R
import com.normevik.domain.settings.Section
import com.normevik.platform.BaseViewHolder
import com.normevik.platform.PreferenceService
import com.normevik.utils.ParentalRatingUtils
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class SettingInfoViewHolder(
    private val onItemClick: (Section) -> Unit,
    containerView: View
) : BaseViewHolder<Section>(containerView), KoinComponent {
  /**
   * The holder itself is passed to Koin as the parameter used to build the PreferenceService.
   */
  private val preferences: PreferenceService by inject { parametersOf(this) }

  override fun bind(setting: Section) {
    containerView.findViewById<TextView>(R.id.setting_info_title).text = setting.title

    // Inside apply, this is the nullable Int, so a missing preference reaches valToLabel as null.
    preferences.getPreference(PreferenceService.PARENTAL_RATING)?.toInt().apply {
      containerView.findViewById<TextView>(R.id.allowed_rating_setting).text = (ParentalRatingUtils.valToLabel(this, containerView.context))
    }

    containerView.setOnClickListener {
      onItemClick(setting)
    }
  }
}
