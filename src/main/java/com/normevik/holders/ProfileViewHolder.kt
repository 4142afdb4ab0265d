/*
 * Shows a profile's image and name, shows the edit icon only for editable profiles, and passes the
 * profile to the callback when tapped.
 */
package com.normevik.holders

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.normevik.R
import com.normevik.domain.login.ProfileDomain
import com.normevik.platform.BaseViewHolder

class ProfileViewHolder(
    private val onProfileSelected: (ProfileDomain) -> Unit,
    containerView: View
) : BaseViewHolder<ProfileDomain>(containerView) {

    override fun bind(item: ProfileDomain) {
        // item.image is a drawable resource id, applied as the view's background and not as its
        // image source.
        containerView.findViewById<AppCompatImageView>(R.id.image_profile).setBackgroundResource(item.image)
        containerView.findViewById<TextView>(R.id.holder_text_name).text = item.name
        // Both branches set visibility so that a reused view never keeps the icon from an earlier
        // profile. GONE also removes the space the icon takes.
        if (item.edit) containerView.findViewById<AppCompatImageView>(R.id.edit_icon).visibility = View.VISIBLE
        else containerView.findViewById<AppCompatImageView>(R.id.edit_icon).visibility = View.GONE
        containerView.setOnClickListener { onProfileSelected(item) }
    }
}
