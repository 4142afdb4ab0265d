/*
 * String constants for device kinds; the web entry holds the value PC.
 */
package com.normevik.domain.cms

object DevicesTypes {

    val DEVICE_WEB: String = "PC"

    val DEVICE_MOBILE: String = "AndroidSmartphone"

    val DEVICE_TV: String = "TV"

    val DEVICE_TABLET: String = "Tablet"
}
