/*
 * Fills a reused channel or recording card from an IAsset: bind first calls init to reset the
 * views a previous item may have changed, then sets the click handler, the locked-content overlay,
 * the images, the title, the progress and time, the recording-state icon and the series icon.
 * Every view is looked up by id on each bind. Most lookups use safe calls, because the holder
 * serves layouts that contain only some of these views.
 */
package com.normevik.holders

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.normevik.R
import com.normevik.common.styles.StylesUtils
import com.normevik.domain.channel.AssetRecording
import com.normevik.domain.channel.AssetStatus
import com.normevik.domain.channel.IAsset
import com.normevik.domain.channel.RecordingType
import com.normevik.utils.BindingAdaptersManager
import com.normevik.utils.bindImageFromUrl
import com.normevik.utils.format
import com.normevik.utils.toDate
import org.koin.core.KoinComponent
import org.koin.core.inject

class RecordingViewHolder(
    private val onItemClick: (IAsset) -> Unit,
    containerView: View
) : AssetViewHolder(containerView), KoinComponent {

  val styles: StylesUtils by inject()

  /**
   * The order matters. init must run first so that an item that skips a branch below still shows
   * the reset values and not the previous item's.
   */
  override fun bind(item: IAsset) {

    init()

    containerView?.setOnClickListener {
      onItemClick(item)
    }

    // GUEST and LOGGED_ALLOWED clear the foreground of whichever card container the layout has.
    // Every other status lays the one overlay drawable from styles over it.
    item.status.apply {
      when (this) {
        AssetStatus.GUEST, AssetStatus.LOGGED_ALLOWED -> {
          containerView.findViewById<CardView>(R.id.cardView)?.apply {
            foreground = null
          }
          containerView.findViewById<FrameLayout>(R.id.cardView_home)?.apply {
            foreground = null
          }
          containerView.findViewById<CardView>(R.id.cardView_fastChannel)?.apply {
            foreground = null
          }
        }
        else -> {
          styles.overlayChannel().let { drawable: GradientDrawable ->

            containerView.findViewById<CardView>(R.id.cardView)?.apply {
              foreground = drawable
            }
            containerView.findViewById<FrameLayout>(R.id.cardView_home)?.apply {
              foreground = drawable
            }
            containerView.findViewById<CardView>(R.id.cardView_fastChannel)?.apply {
              foreground = drawable
            }
          }
        }
      }
    }

    // Without a logo the loader's image is cleared, so a recycled view does not keep the previous
    // channel's logo.
    if (item.logo.isNotEmpty() && item.logo.isNotBlank()) {
      containerView.findViewById<ImageView>(R.id.channel_image_view).apply {
        bindImageFromUrl(item.logo)
      }
    } else {
      BindingAdaptersManager.imageLoader.clear(containerView.findViewById<ImageView>(R.id.channel_image_view))
    }
    if (!item.backgroundImage.isNullOrEmpty()) {
      containerView.findViewById<ImageView>(R.id.event_image_view).apply {
        bindImageFromUrl(item.backgroundImage)
      }
    }

    // An empty title leaves the no_info text set by init.
    if (item.titleAsset.isNotEmpty()) {
      containerView.findViewById<TextView>(R.id.recording_text_view)?.apply {
        text = item.titleAsset
      }
    }

    // Only a recording in progress, from 1 to 99 inclusive, shows the progress bar and the time
    // line. At 0 or 100 the time view stays hidden from init. The title then gets the end date, so
    // an end at 21:30 on 5 March reads "News - 05/03 | 21:30". The quoted '|' is a literal in the
    // pattern.
    if (item.progressPercentage in 1..99) {
      containerView.findViewById<ProgressBar>(R.id.recording_progress)?.apply {
        progress = item.progressPercentage
      }

      containerView.findViewById<TextView>(R.id.recording_time_view)?.apply {
        text = item.formattedStartAndEnd
      }

      containerView.findViewById<ProgressBar>(R.id.recording_progress)?.apply {
        visibility = View.VISIBLE
      }

      containerView.findViewById<TextView>(R.id.recording_time_view)?.apply {
        visibility = View.VISIBLE
      }
      containerView.findViewById<TextView>(R.id.recording_text_view)?.apply {
        text = if (item.endDate != null) {
          "${item.titleAsset} - ${item.endDate.toDate().format("dd/MM '|' HH:mm")}"
        } else {
          item.titleAsset
        }
      }
    }

    // A NONE state passes null, which removes any left icon left by an earlier item. The other
    // states put the matching icon to the left of the title with 10 px of padding.
    if (item is AssetRecording) {
      val drawableAddIcon: Drawable? = when (item.status_2) {
        RecordingType.NONE -> null
        RecordingType.NEW -> containerView.resources.getDrawable(R.drawable.ic_record_new)
        RecordingType.RECORDED -> containerView.resources.getDrawable(R.drawable.ic_recorded)
        RecordingType.RECORDING -> containerView.resources.getDrawable(R.drawable.ic_recording)
      }

      containerView.findViewById<TextView>(R.id.recording_text_view).setCompoundDrawablePadding(10)
      containerView.findViewById<TextView>(R.id.recording_text_view).setCompoundDrawablesWithIntrinsicBounds(drawableAddIcon, null, null, null)

    }
    // The icon is hidden first and shown only when a series id exists, so a recycled view loses a
    // previous item's series icon.
    containerView.findViewById<ImageView>(R.id.icon_series_recording).visibility = View.GONE
    if (!item.serieIDAsset.isNullOrEmpty()) {
      containerView.findViewById<ImageView>(R.id.icon_series_recording).visibility = View.VISIBLE
    }

  }


  override fun onAttach() {
    // no-op
  }

  override fun onDetach() {
    // no-op
  }


  /**
   * Brings the shared views to their defaults: styled event image, progress 0, the no_info text
   * and a hidden time line.
   */
  fun init() {
    containerView.findViewById<ImageView>(R.id.event_image_view).apply {
      styles.initAssetViewHolder(this)
    }
    containerView.findViewById<ProgressBar>(R.id.recording_progress)?.apply {
      progress = 0
    }
    containerView.findViewById<TextView>(R.id.recording_text_view)?.apply {
      text = resources.getString(R.string.no_info)
    }
    containerView.findViewById<TextView>(R.id.recording_time_view)?.apply {
      visibility = View.GONE
    }
  }
}
