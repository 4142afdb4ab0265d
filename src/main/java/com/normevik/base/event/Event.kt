package com.normevik.base.event

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.normevik.utils.SingleEvent

/**
 * A value that observers handle once: the app's SingleEvent.
 */
typealias Event<T> = SingleEvent<T>

/**
 * Passes an event's content on only the first time it is observed.
 */
class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(event: Event<T>?) {
        event?.getContentIfNotHandled()?.let { onEventUnhandledContent(it) }
    }
}

fun <T> MutableLiveData<Event<T>>.postEvent(value: T) = postValue(Event(value))
