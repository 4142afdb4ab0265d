/*
 * Shows one language option as a radio button that is checked when its value equals the current
 * language code, and passes that value to the callback when tapped.
 */
package com.normevik.holders

import android.content.Context
import android.view.View
import android.widget.RadioButton
import com.normevik.App
import com.normevik.R
import com.normevik.domain.settings.Section
import com.normevik.platform.BaseViewHolder
import com.normevik.utils.LocaleHelper

class LanguageViewHolder(
    private val onLanguageClick: (String) -> Unit,
    containerView: View
) : BaseViewHolder<Section>(
    containerView
) {
    override fun bind(item: Section) {
        // Portuguese is assumed when no language is stored
        val languageCode = LocaleHelper.getLanguage(App.get() as Context) ?: "pt"
        // The title is used for the tag and the label, while the check and the click use value.
        // This means value holds the code that is compared with languageCode, such as "pt".
        containerView.findViewById<RadioButton>(R.id.radio_button)?.tag = item.title
        containerView.findViewById<RadioButton>(R.id.radio_button)?.isChecked = (item.value == languageCode)
        containerView.findViewById<RadioButton>(R.id.radio_button)?.text = item.title
        // Only the chosen value is reported. Other rows change state only when they are bound
        // again.
        containerView.findViewById<RadioButton>(R.id.radio_button).setOnClickListener {
            onLanguageClick(item.value)
        }
    }
}
