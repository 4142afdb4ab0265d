/*
 * Shows language codes as selectable rows and marks the one equal to selected with the selected
 * style and a check icon. Tapping an unselected row calls setSelected, which stores the code and
 * redraws every row, and then passes the code to onItemClick. Styling comes from a StylesUtils
 * that Koin resolves on first use.
 */
package com.normevik.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.normevik.R
import com.normevik.common.AppResource
import com.normevik.common.styles.StylesUtils
import com.normevik.databinding.HolderSelectableBinding
import com.normevik.platform.BaseRecyclerAdapter
import com.normevik.platform.BaseViewHolder
import com.normevik.utils.TextUtils

import java.util.Locale

import kotlin.LazyThreadSafetyMode

import org.koin.core.KoinComponent
import org.koin.core.get

class SelectableAudioConfigAdapter(
    private var selected: String,
    private val onItemClick: (String) -> Unit
) : BaseRecyclerAdapter<String, SelectableAudioConfigAdapter.SelectableAudioConfigHolder>(),
    KoinComponent {

    /**
     * Resolved from Koin on first access, with no locking because the mode is
     * LazyThreadSafetyMode.NONE.
     */
    val styles: StylesUtils by lazy(mode = LazyThreadSafetyMode.NONE) { get() }

    fun setSelected(selected: String) {
        this.selected = selected
        // Rebinding all rows removes the highlight from the previous choice and adds it to the new
        // one.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectableAudioConfigHolder {
        val view = HolderSelectableBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SelectableAudioConfigHolder(view)
    }

    inner class SelectableAudioConfigHolder(
        private val binding: HolderSelectableBinding
    ): BaseViewHolder<String>(binding.root) {

        override fun bind(item: String) {
            if (selected == item) {
                styles.applyStyleConstraintSelected(binding.holderSeparableLayout)
                if (!styles.isBackgroundAccentColorEnabled()) {
                    // The title color is set only when accent backgrounds are off. Otherwise the
                    // text keeps whatever color the view already had.
                    binding.settingTitle.setTextColor(
                        AppResource.getInstance().getColor(containerView.context.getString(R.string.colorAccent))
                    )
                }
                binding.checkedIcon.visibility = View.VISIBLE
                // The selected row has no click listener, so tapping it again does not call
                // onItemClick a second time.
                binding.root.setOnClickListener(null)
            } else {
                styles.applyStyleConstraintDefault(binding.holderSeparableLayout)
                if (!styles.isBackgroundAccentColorEnabled()) {
                    binding.settingTitle.setTextColor(
                        AppResource.getInstance().getColor(containerView.context.getString(R.string.white))
                    )
                }
                binding.checkedIcon.visibility = View.GONE
                // setSelected runs before onItemClick, so the list already shows the new choice
                // when the callback fires.
                binding.root.setOnClickListener {
                    setSelected(item)
                    onItemClick(item)
                }
            }

            // The item is used as a language code, for example "en", and TextUtils turns it into a
            // display name. That name is lowercased unless titles are all caps, in which case only
            // its first letter is capitalized.
            val locale = Locale(item)
            val language = if (!styles.isTitleAllCaps()) {
                TextUtils.getLanguages(containerView.context, locale).toLowerCase()
            } else {
                TextUtils.getLanguages(containerView.context, locale).capitalize()
            }

            binding.settingTitle.text = language
        }
    }
}
