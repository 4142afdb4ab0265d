/*
 * Live TV screen with two tabs, channels and EPG, held in a view pager. Once the view exists, it
 * marks the bottom navigation item and hides the default toolbar. It then attaches the pager
 * adapter through the child fragment manager, blocks touch paging and links the tab layout to the
 * pager.
 */
package com.normevik.ui.liveTv

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import com.normevik.R
import com.normevik.databinding.FragmentLiveTvBinding
import com.normevik.domain.home.menu.MenuResElement
import com.normevik.fragments.FragmentBase
import com.normevik.utils.TextUtils

class LiveTvFragment : FragmentBase<FragmentLiveTvBinding>() {
    /**
     * List order sets tab order, channels first and then EPG. Each itemId must match a branch in
     * LiveTvAdapter.getItem.
     */
    private val  resourceList : List<MenuResElement> =  listOf(
        MenuResElement(
            0,R.id.live, 0, titleRes = R.string.tv_channels,
            title = TextUtils.getText(context,R.string.tv_channels),
            iconRes = R.drawable.ic_tv_directo
        ),
        MenuResElement(
            0,R.id.epg, 0, titleRes = R.string.epg,
            title = TextUtils.getText(context,R.string.epg) ,
            iconRes = R.drawable.ic_epg
        )
    )
    override fun bindViewModel() {
    }

    override fun subscribe() {

    }

    override fun getResourceLayout(): Int {
        return R.layout.fragment_live_tv
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setCheckedNavigation(R.id.live_tv)
        hideViewDefaultToolbar()
        // childFragmentManager keeps the page fragments nested in this fragment's lifecycle.
        val adapter = LiveTvAdapter(resourceList, requireContext(), childFragmentManager)
        binding.viewPager.adapter = adapter

        // Block swiping between pages; tabs are the only way to switch
        binding.viewPager.beginFakeDrag()
        // Every touch is consumed by returning true, and the current page is reassigned to itself,
        // so touches never move the pager.
        binding.viewPager.setOnTouchListener { _, _ ->
            binding.viewPager.currentItem = binding.viewPager.currentItem
            true
        }
        // The first color is for unselected tabs and the second for the selected one.
        binding.tabLayout.setTabTextColors(styles.applyNotCheckedColor(),styles.applyCheckedColor())
        // Tabs are created from the adapter's getPageTitle values, and tab taps change pages.
        binding.tabLayout.setupWithViewPager(binding.viewPager)
    }
}
