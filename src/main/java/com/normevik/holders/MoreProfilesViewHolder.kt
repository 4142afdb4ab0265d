/*
 * Shows nothing from the profile. The whole view only passes the bound profile to the callback
 * when tapped.
 */
package com.normevik.holders

import android.view.View
import com.normevik.domain.login.ProfileDomain
import com.normevik.platform.BaseViewHolder

class MoreProfilesViewHolder(
    private val onItemClick: (ProfileDomain) -> Unit,
    private val view: View
) : BaseViewHolder<ProfileDomain>(view) {

    override fun bind(item: ProfileDomain) {
        view.setOnClickListener {
            onItemClick(item)
        }
    }
}
