/*
 * Device request body; the no-argument constructor gives an empty token, null info and type APK.
 */
package com.normevik.domain.device

class DevicePost(
    var tokenMedialive: String,
    var deviceInfo: String?,
    var deviceType: String
) {
    constructor() : this(
        tokenMedialive = "",
        deviceInfo = null,
        deviceType = "APK"
    )

}
