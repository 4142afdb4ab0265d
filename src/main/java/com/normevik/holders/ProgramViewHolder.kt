/*
 * Binds a channel asset to a list item card and fills the card with the asset's first program once
 * the view model loads it. bind resets the views, gives the view model a new coroutine scope and
 * applies the lock overlay based on the asset status. It then creates a fresh lifecycle in the
 * INITIALIZED state and starts observing the view model's programs. onAttach requests the programs
 * and moves the lifecycle to RESUMED, which is when the observer starts receiving them; onDetach
 * cancels the scope and destroys the lifecycle. bind must run before onAttach or onDetach, since
 * both read lateinit properties that bind sets.
 */
package com.normevik.holders

import android.content.res.ColorStateList
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer

import com.normevik.R
import com.normevik.common.AppResource
import com.normevik.common.styles.StylesUtils
import com.normevik.domain.channel.AssetStatus
import com.normevik.domain.channel.IAsset
import com.normevik.domain.channel.Program
import com.normevik.platform.isEktGroup
import com.normevik.platform.visible
import com.normevik.utils.BindingAdaptersManager
import com.normevik.utils.ClientProvider
import com.normevik.utils.bindImageFromUrl
import com.normevik.viewmodels.ProgramHolderViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

import org.koin.core.KoinComponent
import org.koin.core.inject

class ProgramViewHolder(
    private val onItemClick: ((IAsset) -> Unit),
    containerView: View
) : AssetViewHolder(containerView), KoinComponent, LifecycleOwner {

    /**
     * Set in each bind, and reading it earlier throws; loadEventInfo writes the loaded program
     * back into it.
     */
    lateinit var assetLive: IAsset
    override fun getLifecycle(): Lifecycle = lifecycleRegistry
    /**
     * Replaced on every bind, so each bound item observes through its own lifecycle.
     */
    private lateinit var lifecycleRegistry: LifecycleRegistry
    private lateinit var mainScope: CoroutineScope
    private val viewModel: ProgramHolderViewModel by inject()
    val styles: StylesUtils by inject()
    private val clientProvider: ClientProvider by inject()
    /**
     * Starts the load for the current asset; RESUMED then activates the observer added in
     * subscribe, so the result reaches loadEventInfo.
     */
    override fun onAttach() {
        viewModel.getProgram(assetLive.idAsset)
        lifecycleRegistry.currentState = Lifecycle.State.RESUMED
    }

    /**
     * Cancelling the scope that bind passed to the view model stops its work for this item, and
     * DESTROYED makes LiveData drop the observer.
     */
    override fun onDetach() {
        mainScope.cancel()
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
    }

    override fun bind(item: IAsset) {
        // Resets first, so a recycled holder does not keep the previous item's title, progress or
        // time.
        init()
        // A new scope is needed on each bind because onDetach cancels the previous one, and a
        // cancelled scope cannot start coroutines.
        mainScope = MainScope()
        viewModel.setScope(mainScope)
        assetLive = item

        containerView?.setOnClickListener {
            onItemClick.invoke(item)
        }

        // Assets the user can't watch get the lock overlay and icons
        if (assetLive.status == AssetStatus.LOGGED_ALLOWED ||
            (assetLive.status == AssetStatus.GUEST) || clientProvider.isLab
        ) {
            // Allowed, guest and lab cases clear every overlay and hide every lock icon;
            // findViewById returns only the ids present in the inflated layout, and the null
            // results are skipped.
            containerView.findViewById<CardView?>(R.id.cardView)?.foreground = null
            containerView.findViewById<FrameLayout?>(R.id.cardView_home)?.foreground = null
            containerView.findViewById<CardView?>(R.id.cardView_fastChannel)?.foreground = null
            containerView.findViewById<FrameLayout?>(R.id.asset_overlay)?.foreground = null
            containerView.findViewById<FrameLayout?>(R.id.asset_overlay_home)?.foreground = null
            containerView.findViewById<FrameLayout?>(R.id.asset_overlay_fast_channel)?.foreground =
                null
            containerView.findViewById<ImageView?>(R.id.icon_lock)?.visibility = View.GONE
            containerView.findViewById<ImageView?>(R.id.icon_lock_home)?.visibility = View.GONE
            containerView.findViewById<ImageView?>(R.id.icon_lock_fast_channel)?.visibility =
                View.GONE
        } else {
            // The same drawable from overlayChannel becomes the foreground of all three overlay
            // containers.
            styles.overlayChannel().apply {
                containerView.findViewById<FrameLayout?>(R.id.asset_overlay)?.foreground = this
                containerView.findViewById<FrameLayout?>(R.id.asset_overlay_home)?.foreground =
                    this
                containerView.findViewById<FrameLayout?>(R.id.asset_overlay_fast_channel)?.foreground =
                    this
                containerView.findViewById<ImageView?>(R.id.icon_lock)?.visibility =
                    View.VISIBLE
                containerView.findViewById<ImageView?>(R.id.icon_lock_home)?.visibility =
                    View.VISIBLE
                containerView.findViewById<ImageView?>(R.id.icon_lock_fast_channel)?.visibility =
                    View.VISIBLE
            }
        }
        // Created before subscribe because observe needs an owner with a lifecycle; INITIALIZED
        // keeps the observer inactive until onAttach.
        lifecycleRegistry = LifecycleRegistry(this)
        lifecycleRegistry.currentState = Lifecycle.State.INITIALIZED
        subscribe()
        // Only one of the two channel images stays visible, chosen by the group check, but both
        // still receive the same URL below.
        if (isEktGroup("euskaltel")){
            containerView.findViewById<ImageView>(R.id.channel_image_view).visibility = View.GONE
        } else {
            containerView.findViewById<ImageView>(R.id.channel_image_view_ekt).visibility = View.GONE
        }
        // Empty or whitespace-only URLs clear the images.
        if (assetLive.backgroundImage.isNotEmpty() && !assetLive.backgroundImage.isBlank()){
            containerView.findViewById<ImageView>(R.id.channel_image_view).bindImageFromUrl(assetLive.backgroundImage)
            containerView.findViewById<ImageView>(R.id.channel_image_view_ekt).bindImageFromUrl(assetLive.backgroundImage)

        } else {
            BindingAdaptersManager.imageLoader.clear(containerView.findViewById<ImageView>(R.id.channel_image_view))
            BindingAdaptersManager.imageLoader.clear(containerView.findViewById<ImageView>(R.id.channel_image_view_ekt))
        }
    }

    fun subscribe() {
        // Only the first program of a non-empty list is shown, and an empty list leaves the
        // defaults set by init.
        viewModel.programs.observe(this, Observer<List<Program>> { itemsList ->
            if (itemsList.isNotEmpty()) {
                loadEventInfo(itemsList.first())
            }
        })
    }

    private fun loadEventInfo(event: Program) {
        assetLive.program = event
        // Without an image, the event view keeps what initAssetViewHolder set up in init.
        if (!event.image.isNullOrEmpty())
            containerView.findViewById<ImageView>(R.id.event_image_view)
                .bindImageFromUrl(event.image)
        // The accent colour is looked up by the name stored in the colorAccent string resource and
        // applied to both the primary and secondary progress tints.
        containerView.findViewById<ProgressBar?>(R.id.channel_progress)?.progressTintList =
            ColorStateList.valueOf(
                AppResource.getInstance()
                    .getColor(containerView.context.getString(R.string.colorAccent))
            )
        containerView.findViewById<ProgressBar?>(R.id.channel_progress)?.secondaryProgressTintList =
            ColorStateList.valueOf(
                AppResource.getInstance()
                    .getColor(containerView.context.getString(R.string.colorAccent))
            )
        containerView.findViewById<ProgressBar?>(R.id.channel_progress)
            ?.setProgress(event.progressPercentage)
        // An empty title keeps the no_info text from init.
        if (event.title.isNotEmpty())
            containerView.findViewById<TextView?>(R.id.channel_text_view)?.text = event.title
        containerView.findViewById<TextView?>(R.id.channel_time_view)?.let {
            it.text = event.getFormattedStartAndEnd()
            it.visibility = View.VISIBLE
        }
        // The description text is filled in, but the view is passed false for visibility.
        containerView.findViewById<TextView?>(R.id.channel_description_view)?.let {
            it.visible(false)
            it.text = event.shortDescription
        }
    }

    /**
     * Restores the defaults that loadEventInfo later overwrites: progress 0, the no_info title,
     * and the time and description views GONE.
     */
    fun init() {
        styles.initAssetViewHolder(containerView.findViewById<ImageView>(R.id.event_image_view))
        containerView.findViewById<ProgressBar?>(R.id.channel_progress)?.progress = 0
        containerView.findViewById<TextView?>(R.id.channel_text_view)
            ?.setText(R.string.no_info)
        containerView.findViewById<TextView?>(R.id.channel_time_view)
            ?.visibility = View.GONE
        containerView.findViewById<TextView?>(R.id.channel_description_view)
            ?.visibility = View.GONE
    }
}
