/*
 * Turns a list of menu elements into pager pages. Each element supplies its page title from
 * titleRes, the count is the list size, and itemId picks the fragment. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches the resumed state.
 */
package com.normevik.ui.liveTv

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.normevik.R
import com.normevik.domain.home.menu.MenuResElement
import com.normevik.fragments.EpgFragment
import com.normevik.fragments.LiveFragment
import com.normevik.utils.TextUtils

class LiveTvAdapter(private val menuRes : List<MenuResElement>, private val context: Context,  fragment: FragmentManager) : FragmentStatePagerAdapter(
    fragment, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getPageTitle(position: Int): CharSequence? {
        return TextUtils.getText(context, menuRes[position].titleRes)
    }

    override fun getCount(): Int {
        return menuRes.size
    }

    override fun getItem(position: Int): Fragment {

        // Each call builds a new fragment, because a state pager may ask for a page again after
        // destroying it. An itemId other than live or EPG throws.
        return  when(menuRes[position].itemId ) {
            R.id.epg -> {
                EpgFragment.newInstance()
            }
            R.id.live -> {
                LiveFragment.newInstance()
            }
            else -> {
                // Only the live and EPG pages are supported
                throw Exception("Not permitted fragment")
            }
        }

    }

}
