/*
 * Lists the action kinds, each mapped to a fixed string value whose letter case is kept exactly as
 * written.
 */
package com.normevik.domain

enum class SimpleActionTypes(val value: String) {
    CatchUp("catchUp"),
    StartOver("startOver"),
    MyTv("MyTv"),
    Recording("Recording"),
    Record("Record"),
    DeleteRecording("DeleteRecording"),
    Info("Info")
}
