/*
 * Shows one channel's row in a program guide as a horizontal list of that channel's programs for a
 * day offset. bind creates a fresh coroutine scope, adapter and lifecycle, shows a single
 * whole-day placeholder, then subscribes to the view model's live data. onAttach requests the
 * day's events and resumes the lifecycle so that updates are delivered, and onDetach cancels the
 * scope and destroys the lifecycle. bind must run before the other methods, because they read
 * lateinit fields that only bind sets.
 */
package com.normevik.holders

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.normevik.App
import com.normevik.R
import com.normevik.adapters.EventEpgAdapter
import com.normevik.common.ui.HorizontalRecyclerView
import com.normevik.domain.channel.AssetLive
import com.normevik.domain.channel.AssetStatus
import com.normevik.domain.channel.Program
import com.normevik.platform.BaseViewHolder
import com.normevik.utils.ClientProvider
import com.normevik.utils.DateUtils
import com.normevik.viewmodels.EpgChannelViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import org.koin.core.KoinComponent
import org.koin.core.inject

class EpgViewHolder(
    val view: View,
    private var dayDifference: Int,
    private val onItemClick: (channel: AssetLive, program: Program) -> Unit,
    private val onLongClick: (Program) -> Unit,
    private val touchListener: RecyclerView.SimpleOnItemTouchListener,
    private val onRowAppearing: (recyclerView: HorizontalRecyclerView) -> Unit,
    private val onRowDisappearing: (recyclerView: HorizontalRecyclerView) -> Unit
) : BaseViewHolder<AssetLive>(view), KoinComponent, LifecycleOwner {
    private val viewModel: EpgChannelViewModel by inject()
    private val clientProvider: ClientProvider by inject()

    private lateinit var adapters: EventEpgAdapter

    private var assetLive: AssetLive? = null
    private var hasScrolled = false
    private lateinit var mainScope: CoroutineScope

    private lateinit var lifecycleRegistry: LifecycleRegistry

    /**
     * Returns the registry created in bind, so asking for the lifecycle before the first bind
     * throws, since lifecycleRegistry is lateinit.
     */
    override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry
    }

    override fun bind(item: AssetLive) {
        // Every bind makes a new MainScope and hands it to the view model, and onDetach cancels
        // it.
        mainScope = MainScope()
        viewModel.setScope(mainScope)
        assetLive = item

        val layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
        adapters = EventEpgAdapter(
            dayDifference,
            {
                // Clicks reach onItemClick unless the channel's status is LOGGED_NOT_ALLOWED, and
                // a lab client passes even then.
                if (item.status != AssetStatus.LOGGED_NOT_ALLOWED  || clientProvider.isLab) {
                    onItemClick.invoke(item, it)
                }
            },
            onLongClick
        )
        view.findViewById<HorizontalRecyclerView>(R.id.epgChannelPrograms)?.apply {
            // A recycled row keeps listeners from its previous binding, so scroll listeners are
            // removed before the new adapter is attached.
            this.clearOnScrollListeners()
            this.layoutManager = layoutManager
            adapter = adapters
            this.addOnItemTouchListener(touchListener)
        }
        // Placeholder event covering the whole day until the real events arrive
        val noInfo = App.get()?.applicationContext?.resources?.getString(R.string.no_info) ?: ""
        // fromDate and toDate come from the calendar offset by dayDifference days from today,
        // passed through DateUtils to the start and the last moment of that day.
        val fromDate =
            DateUtils.restartDay(DateUtils.getCalendarFromCurrent(dayDifference)).timeInMillis
        val toDate =
            DateUtils.setLastDateOfDay(DateUtils.getCalendarFromCurrent(dayDifference)).timeInMillis
        val defaultEvents = mutableListOf(
            Program(
                "",
                noInfo,
                "",
                fromDate,
                toDate,
                "",
                "",
                0,
                false,
                emptyList<String>(),
                emptyList<String>(),
                ""
            )
        )

        adapters.setItems(defaultEvents)

        // The lifecycle starts at INITIALIZED, and LiveData only delivers to owners that are at
        // least STARTED, so the observer added in subscribe stays silent until onAttach moves it
        // to RESUMED.
        lifecycleRegistry = LifecycleRegistry(this).apply {
            currentState = Lifecycle.State.INITIALIZED
        }

        subscribe()
    }

    /**
     * Probes the row at x and at half the row's height, then sends a long or a simple click to the
     * event cell found there; if no child is under x, or the child is not an EpgEventViewHolder,
     * nothing happens.
     */
    fun clickTo(x: Float,isHold: Boolean){
        view.findViewById<HorizontalRecyclerView>(R.id.epgChannelPrograms)?.apply {
            findChildViewUnder(x, this.height / 2f)?.let { view ->
                (this.findContainingViewHolder(view) as? EpgEventViewHolder)?.apply {
                    if(isHold){
                        longClick()
                    } else {
                        simpleClick()
                    }
                }
            }
        }
    }


    /**
     * Only stores the offset; the adapter built in bind keeps the value it was given, and the new
     * day is used by the next bind or onAttach.
     */
    fun setDay(newDay: Int) {
        dayDifference = newDay
    }

    fun onAttach() {
        assetLive?.let {
            // The adapter's items are cleared before the request, so the placeholder or the
            // previous day's events are not kept alongside the new ones.
            adapters.items.clear()
            val fromDate =
                DateUtils.restartDay(DateUtils.getCalendarFromCurrent(dayDifference)).timeInMillis
            val toDate =
                DateUtils.setLastDateOfDay(DateUtils.getCalendarFromCurrent(dayDifference)).timeInMillis
            viewModel.getEvents(fromDate, toDate, it.id, dayDifference)
        }
        lifecycleRegistry.currentState = Lifecycle.State.RESUMED
    }

    fun onDetach() {
        mainScope.cancel()
        view.findViewById<HorizontalRecyclerView>(R.id.epgChannelPrograms)?.apply {
            this.clearOnScrollListeners()
            onRowDisappearing.invoke(this)
        }
        hasScrolled = false
        // DESTROYED removes the LiveData observer, so events arrive again only after a new bind
        // calls subscribe.
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
    }

    fun subscribe() {
        viewModel.getChannels().observe(this, Observer { programs ->
            programs.forEach {
                // Each delivered program is stamped with the bound channel's url and id, or with
                // empty strings if no channel is set.
                it.urlChannel = assetLive?.url ?: ""
                it.channelId = assetLive?.id ?: ""
            }
            adapters.setItems(programs.toMutableList())
            assetLive?.events = programs
            // onRowAppearing fires only on the first delivery after the row attaches; onDetach
            // resets hasScrolled along with its onRowDisappearing.
            if (!hasScrolled) {
                onRowAppearing.invoke(
                    view.findViewById<HorizontalRecyclerView>(R.id.epgChannelPrograms)
                )
            }
            hasScrolled = true
        })
    }
}
