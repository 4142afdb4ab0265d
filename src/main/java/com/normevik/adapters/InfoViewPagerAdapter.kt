/*
 * Supplies the pages and tab titles of a view pager from a list of VOD assets. An asset whose
 * subtype is "season" gets a season page and every other asset gets a detail page. submitList
 * replaces the whole list and notifies the pager, and since every page reports POSITION_NONE, the
 * pager rebuilds all fragments after each change.
 */
package com.normevik.adapters

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.normevik.R
import com.normevik.domain.channel.AssetVod
import com.normevik.fragments.InfoPageFragment
import com.normevik.fragments.InfoPageSeasonFragment

class InfoViewPagerAdapter(
    private val context: Context,
    fm: FragmentManager
) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val list = mutableListOf<AssetVod>()

    fun submitList(list: List<AssetVod>) {
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    override fun getCount(): Int = list.size

    override fun getItemPosition(`object`: Any): Int = POSITION_NONE

    override fun getItem(position: Int): Fragment = when {
        list[position].subtype == "season" -> {
            InfoPageSeasonFragment.getInstance(list[position])
        }
        else -> {
            InfoPageFragment.getInstance(list[position])
        }
    }

    override fun getPageTitle(position: Int): CharSequence = when {
        list[position].subtype == "season" -> when {
            // A season number below 1, such as 0, gets the plain episodes title, while season 2
            // gets the formatted tab title with 2 filled in.
            list[position].vodInfo.season < 1 -> context.resources.getString(R.string.episodes)
            else -> context.resources.getString(R.string.page_tab_title, list[position].vodInfo.season)
        }
        else -> context.resources.getString(R.string.detail)
    }
}
