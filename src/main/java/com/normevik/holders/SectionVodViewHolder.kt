/*
 * Draws one VOD filter button and marks it active while its id matches the view model's
 * activeFilterPosition. The holder passes itself as the lifecycle owner for the LiveData observer,
 * so later changes restyle it. It also reads the current value at once, so the right style shows
 * without waiting for a delivery. A null active filter changes nothing, and the button keeps its
 * last style.
 */
package com.normevik.holders

import android.view.View
import android.widget.TextView
import com.normevik.R
import com.normevik.base.adapter.LifecycleBasicViewHolderView
import com.normevik.common.analytics.DefaultAnalytics
import com.normevik.common.styles.StylesUtils
import com.normevik.domain.vod.FilterVod
import com.normevik.ui.videoclub.VodFragmentViewModel
import org.koin.core.KoinComponent
import org.koin.core.inject

class SectionVodViewHolder(
    private val onItemClick: (FilterVod) -> Unit,
    containerView: View,
    override val lifecycleViewModel: VodFragmentViewModel
) : LifecycleBasicViewHolderView<FilterVod>(containerView), KoinComponent {
  val analytics: DefaultAnalytics by inject()
  val styles: StylesUtils by inject()

  lateinit var asset: FilterVod

  override fun bind(item: FilterVod) {
    containerView.setOnClickListener {
      onItemClick(item)
    }

    // The label is upper-cased only when the styles say titles are all caps.
    containerView.findViewById<TextView>(R.id.epg_filter_Text).text = if (styles.isTitleAllCaps()) item.title.toUpperCase() else item.title

    // This observer follows the holder's own lifecycle. It switches between the accent and
    // inactive looks whenever the active filter changes.
    lifecycleViewModel.activeFilterPosition.observe(this, {
      if (it != null) {
        if (item.id == it.id) {
          focus()
        } else {
          unfocus()
        }
      }
    })

    lifecycleViewModel.activeFilterPosition.value?.let {
      if (item.id == it.id) {
        focus()
      } else {
        unfocus()
      }
    }

  }

  /**
   * The text color and background are set together, so the two looks never mix.
   */
  private fun focus() {
    containerView.findViewById<TextView>(R.id.epg_filter_Text).setTextColor(containerView.resources.getColor(R.color.colorAccent))
    containerView.background = containerView.resources.getDrawable(R.drawable.epg_button_background_active)
  }

  private fun unfocus() {
    containerView.findViewById<TextView>(R.id.epg_filter_Text).setTextColor(containerView.resources.getColor(R.color.inactiveFilterText))
    containerView.background = containerView.resources.getDrawable(R.drawable.epg_button_background)
  }
}
