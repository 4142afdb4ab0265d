package com.normevik.holders

import com.normevik.R
import com.normevik.domain.cms.DevicesTypes

/**
 * Icon of a device by its type; unknown types get the generic device icon.
 */
fun MapTypeToDrawable(type: String) = when (type) {
    DevicesTypes.DEVICE_WEB -> R.drawable.ic_device_web
    DevicesTypes.DEVICE_MOBILE -> R.drawable.ic_device_mobile
    DevicesTypes.DEVICE_TV -> R.drawable.ic_device_tv
    DevicesTypes.DEVICE_TABLET -> R.drawable.ic_device_tablet
    else -> R.drawable.ic_devices
}
