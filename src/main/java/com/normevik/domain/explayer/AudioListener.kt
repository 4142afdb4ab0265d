/*
 * Contract to list AudioSelector options, read or change the selection, and check whether changing
 * is allowed.
 */
package com.normevik.domain.explayer

interface AudioListener {
    var previousAudio: AudioSelector?

    fun getAudioList(): ArrayList<AudioSelector>
    fun getSelectedAudio(): AudioSelector?
    fun changeAudio(audioSelector: AudioSelector)
    fun canChangeAudio(): Boolean
}
