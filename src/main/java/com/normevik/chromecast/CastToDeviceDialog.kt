/*
 * Builds the two Cast dialogs that CastButton shows. The first is a picker listing the media
 * routes known to MediaRouter, and the second is a panel for the active session with title,
 * play/pause, seek bar and stop button. createDialog and createExitDialog each build a plain
 * Dialog from the given Context and return it unshown, or return null when the context is null.
 * The picker filters routes through the model blacklist and by friendly name, and a tap hands the
 * chosen route to MediaRouter. The panel reads state through ChromecastUtils and the
 * RemoteMediaClient, and a progress listener that is removed on dismiss keeps the seek bar
 * current.
 */
package com.normevik.chromecast

import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.mediarouter.media.MediaRouter
import com.google.android.gms.cast.CastDevice
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.normevik.R
import com.normevik.utils.TextUtils

class CastToDeviceDialog : DialogFragment() {

    // Modelli di dispositivi esclusi dalla lista.
    // Usare .contains(..., ignoreCase = true) per evitare mismatch di capitalizzazione (es. "Cooper" vs "cooper").
    private val deviceBlacklist = listOf(
        "Sagemcom_4k ATV",
        "cooper",
        "skipper",
        "Deco 4K con Android TV"
    )

    /**
     * Builds one row per accepted route. The route list is read once, so devices appearing while
     * the dialog is open are not added.
     */
    fun createDialog(context: Context?): Dialog? {
        if(context != null) {
            val mediaRouter = MediaRouter.getInstance(context)
            val listRoutes = mediaRouter!!.routes
            val dialogNew = Dialog(context)
            // Holds the friendly names already listed, so a second route with the same name is
            // skipped and two devices sharing a name show as one row.
            val detectedDevices: MutableList<String?> = ArrayList()
            val layoutDevices = LayoutInflater.from(context).inflate(R.layout.device_discovery_window, null) as LinearLayout
            for (mediaRouteInfo in listRoutes) {
                // Routes whose extras carry no Cast device give null and get no row; the row
                // layout above is inflated anyway and then discarded.
                val device = CastDevice.getFromBundle(mediaRouteInfo.extras)
                val layout = View.inflate(context, R.layout.device_discovery_element, null) as LinearLayout
                val name = layout.findViewById<TextView>(R.id.castText)
                if(device != null) {
                    val isAcceptable = isDeviceAcceptable(device)
                    if(!detectedDevices.contains(device.friendlyName) && isAcceptable) {
                        name.text = device.friendlyName
                        detectedDevices.add(device.friendlyName)
                        val availability = layout.findViewById<TextView>(R.id.castingToText)
                        // A description that differs from the model name is shown as what the
                        // device is casting. For example, description "Music" gives the casting_to
                        // text followed by " Music". A description equal to the model name shows
                        // the available text instead.
                        if(mediaRouteInfo.description != device.modelName) {
                            availability.text = context.resources.getString(R.string.casting_to) + " " + mediaRouteInfo.description
                        }else {
                            availability.setText(R.string.available)
                        }
                        // Tapping a row hands that route to MediaRouter to connect, then closes
                        // the picker.
                        layout.setOnClickListener {
                            mediaRouter.selectRoute(mediaRouteInfo)
                            dialogNew.dismiss()
                        }
                        // The header text is set again for every listed row; each pass writes the
                        // same value.
                        val text = layoutDevices.findViewById<TextView>(R.id.connect_to_cast_title)
                        text.text = TextUtils.getText(context, R.string.connect_to_cast_devices)
                        layoutDevices.addView(layout)
                    }
                } else{
                    // A route with no Cast device only sets the header; nothing is added to the
                    // list.
                    val text = layoutDevices.findViewById<TextView>(R.id.connect_to_cast_title)
                    text.text = TextUtils.getText(context, R.string.connect_to_cast_devices)
                }
            }
            // If no route passed the filters, one row shows the no-devices message, and tapping it
            // just closes the dialog.
            if (detectedDevices.isEmpty()) {
                val devicesElement = View.inflate(context, R.layout.device_discovery_element, null) as LinearLayout
                val name = devicesElement.findViewById<TextView>(R.id.castText)
                name.setText(R.string.cc_no_devices_available)
                layoutDevices.addView(devicesElement)
                devicesElement.setOnClickListener { dialogNew.dismiss() }
            }
            dialogNew.setContentView(layoutDevices)
            val res: Resources = context.resources
            // 380 dp converted to pixels for the screen density and rounded, e.g. 1140 px at
            // density 3.0.
            val popupWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 380f, res.displayMetrics))
            val window = dialogNew.window
            // Fixes the width and lets the height follow the number of rows.
            window!!.setLayout(popupWidth, LinearLayout.LayoutParams.WRAP_CONTENT)
            return dialogNew
        }
        return null
    }

    /**
     * Verifica che un dispositivo Cast non sia presente nella blacklist.
     */
    private fun isDeviceAcceptable(device: CastDevice?): Boolean {
        // A null device or model name counts as acceptable, because the comparison with true is
        // then false for every entry. Matching is by substring and ignores case, so a model
        // "Cooper Pro" is rejected by "cooper".
        val model = device?.modelName
        return deviceBlacklist.none { it -> model?.contains(it, ignoreCase = true) == true }
    }

    /**
     * Returns null only when context is null; otherwise returns a full-width panel for the current
     * session, not yet shown.
     */
    fun createExitDialog(context: Context?): Dialog? {
        if(context != null) {
            val dialog = Dialog(context)
            val layout = LayoutInflater.from(context).inflate(R.layout.device_exit, null) as LinearLayout
            val client = ChromecastUtils.getRemoteMediaClient()
            val title = layout.findViewById<TextView>(R.id.ChromecastContentTitle)
            val subtitle = layout.findViewById<TextView>(R.id.ChromecastContentSubtitle)
            val playButton = layout.findViewById<ImageView>(R.id.ChromecastPlayButton)
            val seekBar = layout.findViewById<SeekBar>(R.id.seekBar)
            val friendlyName = layout.findViewById<TextView>(R.id.ChromecastDeviceTitle)
            // With no session or no cast device the chain yields null, and the device name is left
            // empty.
            friendlyName.text = ChromecastUtils.getSession()?.castDevice?.friendlyName
            // Without a client or loaded media, the title/button block and the seek bar are
            // removed from their parents. Only the device name and the stop button remain.
            if(client == null || client.mediaInfo == null){
                val contentLayout = layout.findViewById<ConstraintLayout>(R.id.ChromecastTitleAndButton) as ConstraintLayout
                val contentParent = contentLayout.parent as ViewGroup
                contentParent.removeView(contentLayout)
                val seekParent = seekBar.parent as ViewGroup
                seekParent.removeView(seekBar)
            }else {
                title.text = ChromecastUtils.getTitle()
                subtitle.text = ChromecastUtils.getSubtitle()
                if (client.isPlaying) {
                    playButton.setImageDrawable(context.getDrawable(R.drawable.ic_pause))
                } else {
                    playButton.setImageDrawable(context.getDrawable(R.drawable.ic_play))
                }
                // isPlaying is read at tap time, so the action and the new icon follow the
                // client's state then, not the state seen when the dialog was built.
                playButton.setOnClickListener {
                    if (client.isPlaying) {
                        client.pause()
                        playButton.setImageDrawable(context.getDrawable(R.drawable.ic_play))
                    } else {
                        client.play()
                        playButton.setImageDrawable(context.getDrawable(R.drawable.ic_pause))
                    }
                }
                // The bar holds values from ChromecastUtils.getCurrentTime, and its progress goes
                // back unchanged to ChromecastUtils.seek, so both must use the same scale.
                seekBar.progress = ChromecastUtils.getCurrentTime(0f).toInt()
                seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}
                    override fun onStartTrackingTouch(seekBar: SeekBar) {}
                    // Seeks only when the user releases the thumb, so one drag sends one seek
                    // instead of one per step.
                    override fun onStopTrackingTouch(seekBar: SeekBar) {
                        ChromecastUtils.seek(seekBar.progress)
                    }
                })
                // Receives the elapsed position in milliseconds and converts it through
                // getCurrentTime before moving the bar.
                val progressListener = RemoteMediaClient.ProgressListener { progress, _ ->
                    seekBar.progress = ChromecastUtils.getCurrentTime(progress.toFloat()).toInt()
                }
                // Asks for progress updates about every 1000 ms.
                client.addProgressListener(progressListener, 1000)
                // Removing the listener on dismiss stops updates to the closed dialog's views.
                // Without it, each opening of the panel would leave another listener on the
                // client.
                dialog.setOnDismissListener { client.removeProgressListener(progressListener) }
            }
            layout.findViewById<Button>(R.id.btStopCast).setOnClickListener{
                dialog.dismiss()
            }
            dialog.setContentView(layout)
            val window = dialog.window
            // Full window width, with the height wrapping the content.
            window!!.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            return dialog
        }
        return null
    }
}
