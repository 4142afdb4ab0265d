/*
 * Labels the device as phone or tablet, depending on whether the telephony manager reports no
 * phone type.
 */
package com.normevik.utils

import android.content.Context
import android.telephony.TelephonyManager
import com.normevik.App
import java.util.Objects

class DeviceUtils {

    companion object {

        fun getDeviceType(): String {
            // Forces App.get() to be non-null and throws if it is null; the result is a prefix
            // that ends in a hyphen.
            val manager = Objects.requireNonNull(App.get()!!.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
            return if (manager.phoneType == TelephonyManager.PHONE_TYPE_NONE) "TAB-" else "APK-"
        }

        /**
         * Unlike getDeviceType, a null App.get() falls back to the phone label.
         */
        fun getMobileOrTablet(): String {
            App.get()?.let {
                val manager = Objects.requireNonNull(it.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
                return if (manager.phoneType == TelephonyManager.PHONE_TYPE_NONE) "Tablet_Android" else "Mobil_Android"
            }
            return "Mobil_Android"
        }
    }
}
