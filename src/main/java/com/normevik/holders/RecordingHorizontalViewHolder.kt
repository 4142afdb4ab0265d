/*
 * Shows an asset, usually a recording, as a horizontal row in a list. bind first resets the row
 * through init, then sets its size, tap handler, status overlay and channel logo. It then observes
 * its own RecordingEventViewModel, with the holder as lifecycle owner, and fills the row through
 * loadRecording. For AssetRecording items, loadRecording adds a lock icon, a status icon and time
 * text, and wires the options button and long press to showPopup. The popup's protect and delete
 * actions call into the view model, whose assetRecording updates re-run loadRecording and whose
 * deletedRecording updates collapse the row.
 */
package com.normevik.holders

import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.normevik.R
import com.normevik.base.lifecyclePagination.LifecycleViewHolder
import com.normevik.common.styles.StylesUtils
import com.normevik.databinding.HolderRecordingDeleteBinding
import com.normevik.dialogs.DeleteRecordingDialog
import com.normevik.domain.channel.AssetRecording
import com.normevik.domain.channel.AssetStatus
import com.normevik.domain.channel.IAsset
import com.normevik.domain.channel.RecordingType
import com.normevik.platform.isEktGroup
import com.normevik.ui.recordings.RecordingEventViewModel
import com.normevik.utils.BindingAdaptersManager
import com.normevik.utils.bindImageFromUrl
import com.normevik.utils.diffInMinutesToNow
import com.normevik.utils.format
import com.normevik.utils.toDate
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * onItemClick receives the bound item on any tap of the row; long press is wired separately and
 * only for AssetRecording items.
 */
class RecordingHorizontalViewHolder(
    private val onItemClick: (IAsset) -> Unit,
    containerView: HolderRecordingDeleteBinding
) : LifecycleViewHolder<IAsset, HolderRecordingDeleteBinding>(containerView),
    KoinComponent, LifecycleOwner {

    private val styles: StylesUtils by inject()
    /**
     * Shadows the constructor parameter name but is the holder's root itemView, so every
     * findViewById below searches the whole row.
     */
    private val containerView: View get() = itemView
    override val lifecycleViewModel = RecordingEventViewModel()

    override fun bind(item: IAsset) {

        // Runs before any field is filled so text, time, description and progress left by a
        // previously bound item start from defaults.
        init()
        val params = itemView.layoutParams
        // Undoes the zero height set when an earlier recording in this recycled row was deleted;
        // without it the row would stay collapsed.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        itemView.layoutParams = params

        itemView.setOnClickListener { onItemClick(item) }

        // Only LOGGED_ALLOWED and GUEST show the card plain; every other status draws the styles
        // overlay over it.
        if (item.status == AssetStatus.LOGGED_ALLOWED || item.status == AssetStatus.GUEST) {
            binding.cardView.foreground = null
        }
        else {
            binding.cardView.foreground = styles.overlayChannel()
        }

         // Only one of the two logo views is hidden and neither is made visible again here, so the
         // visible one depends on the group check.
         if (isEktGroup("euskaltel")) {
             binding.channelImageView.visibility = View.GONE
        } else {
             binding.channelImageViewEkt.visibility = View.GONE
        }
        // Both logo views are loaded or cleared together; clearing stops a recycled row from
        // keeping the previous item's logo.
        if (!item.logo.isNullOrBlank()) {
            binding.channelImageView.bindImageFromUrl(item.logo)
            binding.channelImageViewEkt.bindImageFromUrl(item.logo)
        } else {
            BindingAdaptersManager.imageLoader.clear(binding.channelImageView)
            BindingAdaptersManager.imageLoader.clear(binding.channelImageViewEkt)
        }

        lifecycleViewModel.assetRecording.observe(this, Observer {
            // A null value is ignored; a non-null one re-renders the row with the view model's
            // version of the asset.
            it?.run { loadRecording(this) }
        })

        // Collapse the row once its recording has been deleted
        lifecycleViewModel.deletedRecording.observe(this, Observer {
            it?.run {
                val deletedParams = itemView.layoutParams
                deletedParams.height = 0
                itemView.layoutParams = deletedParams
            }
        })

        // The first render uses the item itself; later view-model values overwrite it.
        loadRecording(item)
    }

    private fun loadRecording(data: IAsset) {
        if (!data.backgroundImage.isNullOrEmpty()) {
            binding.eventImageView.bindImageFromUrl(data.backgroundImage)
        }
        // An empty title keeps the no_info text that init wrote.
        if (data.titleAsset.isNotEmpty()) {
            binding.channelTextView.text = data.titleAsset
        }

        // Hidden first so a recycled row does not keep the series icon of an earlier item.
        binding.iconSeriesRecording.visibility = View.GONE
        if (!data.serieIDAsset.isNullOrEmpty()) binding.iconSeriesRecording.visibility = View.VISIBLE

        if (data is AssetRecording) {
            containerView.findViewById<ImageView>(R.id.icon_lock).visibility =
                if (data.protected) View.VISIBLE else View.GONE

            containerView.findViewById<ImageView>(R.id.options).setOnClickListener { view ->
                showPopup(view, data)
            }
            containerView.setOnLongClickListener {
                showPopup(containerView.findViewById<ImageView>(R.id.options), data)
                true
            }
            // NONE yields no drawable, which clears any left icon on the time view.
            val image = when (data.status_2) {
                RecordingType.NEW -> containerView.resources.getDrawable(
                    R.drawable.ic_record_new
                )
                RecordingType.RECORDED -> containerView.resources.getDrawable(
                    R.drawable.ic_recorded
                )
                RecordingType.RECORDING -> containerView.resources.getDrawable(
                    R.drawable.ic_recording
                )
                RecordingType.NONE -> null
            }
            containerView.findViewById<TextView>(R.id.channel_time_view).compoundDrawablePadding = 10
            containerView.findViewById<TextView>(R.id.channel_time_view)
                .setCompoundDrawablesWithIntrinsicBounds(image, null, null, null)

            containerView.findViewById<TextView>(R.id.channel_time_view)?.apply {
                // RECORDING ending in 25 minutes gives the minutes text with 25. An end 90 minutes
                // away, or already past (diff ≤ 0), falls back to the date form, e.g. "05/03 |
                // 21:30".
                text = when (data.status_2) {
                    RecordingType.NEW -> {
                        this.resources.getString(
                            R.string.record_end_formatted,
                            data.endDate.toDate().format("dd/MM '|' HH:mm")
                        )
                    }
                    RecordingType.RECORDED -> {
                        this.resources.getString(
                            R.string.recorded_end_formatted,
                            data.endDate.toDate().format("dd/MM")
                        )
                    }
                    RecordingType.RECORDING -> {
                        val diffInMin = data.endDate.toDate().diffInMinutesToNow()

                        if (diffInMin > 0 && diffInMin <= 60) {
                            this.resources.getString(R.string.recording_end_formatted, diffInMin)
                        } else  {
                            this.resources.getString(
                                R.string.record_end_formatted,
                                data.endDate.toDate().format("dd/MM '|' HH:mm")
                            )
                        }
                    }
                    RecordingType.NONE -> ""
                }
                // Set even for NONE with empty text, undoing the GONE from init.
                visibility = View.VISIBLE
            }
        }

        // Runs for every asset type, not only recordings, so extraInfo always replaces init's
        // hidden state.
        containerView.findViewById<TextView>(R.id.channel_description_view)?.apply {
            visibility = View.VISIBLE
            text = data.extraInfo
        }
    }

    /**
     * Resets the views bind may leave filled.
     */
    fun init() {
        styles.initAssetViewHolder(containerView.findViewById(R.id.event_image_view))

        containerView.findViewById<ProgressBar>(R.id.channel_progress)?.progress = 0
        containerView.findViewById<TextView>(R.id.channel_text_view)?.setText(R.string.no_info)
        containerView.findViewById<TextView>(R.id.channel_time_view)?.visibility = View.GONE
        containerView.findViewById<TextView>(R.id.channel_description_view)?.apply {
            visibility = View.GONE
        }
    }

    private fun showPopup(v: View, data: AssetRecording) {
        val wrapper = ContextThemeWrapper(v.context, R.style.PopupMenu)
        val popup = PopupMenu(wrapper, v)
        // The first item deletes a RECORDED recording and cancels any other status; its click
        // handler is attached after the protect item.
        val recordable = popup.menu.add(
            if (data.status_2 == RecordingType.RECORDED) {
                R.string.delete_recorded
            } else {
                R.string.cancel_recording
            }
        )

        // Protection is only offered for recordings that are not part of a series
        if (data.serieID.isNullOrEmpty()) {
            // NONE gets no protect entry. The label reflects the current protected flag, and
            // protect(data) is called for both protecting and unprotecting.
            when (data.status_2) {
                RecordingType.NEW,
                RecordingType.RECORDING,
                RecordingType.RECORDED -> {
                    popup.menu.add(
                        if (data.protected) {
                            R.string.unprotect_asset
                        } else {
                            R.string.protect_asset

                        }
                    ).setOnMenuItemClickListener {
                        lifecycleViewModel.protect(data)
                        true
                    }
                }
                else -> {}
            }
        }

        recordable.setOnMenuItemClickListener {
            // Passes the status and whether the recording belongs to a series (serieID, not
            // serieIDAsset). The view model's deleteRecordingEvent runs only from the dialog's
            // callback.
            DeleteRecordingDialog.createDialog(data.status_2, !data.serieID.isNullOrEmpty(), binding.root.context) {
                lifecycleViewModel.deleteRecordingEvent(data)
            }
            true
        }

        popup.show()
    }
}
