package com.normevik.domain.channel

/**
 * Recording state of a programme; the names are the backend's recording status values.
 */
enum class RecordingType {
    NEW,
    RECORDING,
    RECORDED,
    NONE
}
