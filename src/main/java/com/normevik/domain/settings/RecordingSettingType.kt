/*
 * Five recording setting kinds with no attached values. Their ordinals follow declaration order.
 */
package com.normevik.domain.settings

enum class RecordingSettingType {
    RECORD_NEW,
    RECORD_PROGRAM,
    RECORD_RECORDED,
    DELETE_ALL,
    RECORD_QUOTA
}
