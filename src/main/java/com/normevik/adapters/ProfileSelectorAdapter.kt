/*
 * Shows profiles in a recycler list with two row kinds chosen by each item's addMore flag.
 * Ordinary profiles get the profile layout and holder. An addMore entry gets the more-profiles
 * layout, with its icon tinted by the injected styles. Both holders receive the same selection
 * callback.
 */
package com.normevik.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import com.normevik.R
import com.normevik.common.styles.StylesUtils
import com.normevik.domain.login.ProfileDomain
import com.normevik.holders.MoreProfilesViewHolder
import com.normevik.holders.ProfileViewHolder
import com.normevik.platform.BaseRecyclerAdapter
import com.normevik.platform.BaseViewHolder
import org.koin.core.KoinComponent
import org.koin.core.inject

class ProfileSelectorAdapter(
    private val onProfileSelected: (ProfileDomain) -> Unit
) : BaseRecyclerAdapter<ProfileDomain, BaseViewHolder<ProfileDomain>>(), KoinComponent {

    /**
     * View type ids returned by getItemViewType and read back in onCreateViewHolder; any id other
     * than PROFILE_HOLDER builds the more-profiles row.
     */
    private val PROFILE_HOLDER = 0
    private val ADD_PROFILE = 1

    val styles: StylesUtils by inject()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<ProfileDomain> {
        return if (viewType == PROFILE_HOLDER) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.holder_profile, parent, false)
            ProfileViewHolder(onProfileSelected, view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.holder_more_profiles, parent, false)
            view.findViewById<ImageView>(R.id.imageView).apply {
                styles.applyColorTintDrawable(drawable)
            }
            MoreProfilesViewHolder(onProfileSelected, view)
        }
    }

    override fun getItemViewType(position: Int): Int =
        if (items[position].addMore) ADD_PROFILE else PROFILE_HOLDER

    /**
     * Sets or clears the edit flag on every ordinary profile, leaving addMore entries unchanged,
     * then redraws the whole list.
     */
    fun showEditIcon(show: Boolean) {
        items.forEach { if (!it.addMore) it.edit = show }
        notifyDataSetChanged()
    }
}
