/*
 * Client settings: a lab flag, a start-time URL placeholder and audio settings.
 */
package com.normevik.utils

interface ClientProvider {

    val isLab: Boolean
        get() = "acmetel".contains("Lab")

    fun startTimeSOUrlParameter() = "<startTime>"

    val audioSettings: List<String>
}
