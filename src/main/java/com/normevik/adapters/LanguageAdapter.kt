/*
 * Shows language sections in a recycler list. Each row is inflated from the language layout and
 * handed to a holder that gets the click callback, while binding is left to the base adapter.
 */
package com.normevik.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RadioButton
import com.normevik.R
import com.normevik.common.styles.StylesUtils
import com.normevik.domain.settings.Section
import com.normevik.holders.LanguageViewHolder
import com.normevik.platform.BaseRecyclerAdapter
import org.koin.core.KoinComponent
import org.koin.core.inject

class LanguageAdapter(
    private val onLanguageClicked: (String) -> Unit
) : BaseRecyclerAdapter<Section, LanguageViewHolder>(), KoinComponent {

    val styles: StylesUtils by inject()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ) = LayoutInflater.from(parent.context).inflate(R.layout.holder_language, parent, false).apply {
        // The radio button is styled once, when the row is created, rather than on every bind.
        findViewById<RadioButton>(R.id.radio_button).apply { styles.applyStyleRadioButton(this) }
    }.let {
        LanguageViewHolder(onLanguageClicked, it)
    }
}
