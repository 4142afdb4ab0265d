/*
 * Manages the audio language choice: the option list comes from ClientProvider, the chosen value
 * is stored in PreferenceService, and each change is reported to the analytics instance pulled
 * from Koin.
 */
package com.normevik.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.normevik.common.analytics.AnalyticsEvents
import com.normevik.common.analytics.AnalyticsRequest
import com.normevik.common.analytics.DefaultAnalytics
import com.normevik.platform.PreferenceService
import com.normevik.utils.ClientProvider
import kotlin.LazyThreadSafetyMode
import org.koin.core.KoinComponent

class AudioConfigViewModel(
    private val preferenceService: PreferenceService,
    private val clientProvider: ClientProvider
) : ViewModalBase(), KoinComponent {

    /**
     * Resolved from Koin on first use, without synchronization.
     */
    val analytics: DefaultAnalytics by lazy(LazyThreadSafetyMode.NONE) { getKoin().get<DefaultAnalytics>() }

    private val defaultAudios: List<String> = clientProvider.audioSettings
    private var _audios = MutableLiveData<List<String>>()
    val audios: LiveData<List<String>>
        get() {
            return _audios
        }

    fun getAudio() {
        _audios.postValue(defaultAudios)
    }


    fun setAudioPreference(audio: String) {
        // The event is sent before saving so that oldValue still reads the previous stored
        // preference.
        analytics.sendData(
            arrayListOf(
                AnalyticsRequest("oldValue", getPreferenceAudio()),
                AnalyticsRequest("newValue", audio)
            ),
            AnalyticsEvents.CHANGE_LANGUAGE
        )
        preferenceService.savePreference(PreferenceService.AUDIO_PREFERENCE, audio)
        analytics.analyticsConfiguration.userAudioLanguage = audio
        analytics.sendConfiguration()
    }

    /**
     * With nothing stored, the first ClientProvider option is returned; an empty option list makes
     * first() throw.
     */
    fun getPreferenceAudio(): String {
        return preferenceService.getPreference(PreferenceService.AUDIO_PREFERENCE)
            ?: defaultAudios.first()
    }
}
