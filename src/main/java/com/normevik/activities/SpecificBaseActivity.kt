/*
 * Routes a request to play an asset from a parceled list. A user who is not logged in is sent to
 * login with the same arguments. A logged-in user with a Chromecast session has the selected asset
 * played on the receiver. Otherwise the video screen opens with the whole list. Login itself is a
 * no-op here.
 */
package com.normevik.activities

import android.content.SharedPreferences
import android.os.Parcelable

import com.normevik.chromecast.ChromecastUtils
import com.normevik.common.styles.StylesUtils
import com.normevik.domain.channel.AssetLive
import com.normevik.domain.channel.IAsset
import com.jalraria.HensonNavigator

import org.koin.android.ext.android.inject
import org.parceler.Parcels

open class SpecificBaseActivity : BaseActivity() {
    private var pref: SharedPreferences? = null

    override fun login(username: String, password: String) {
        //no op
    }

    val styles by inject<StylesUtils>()

    override fun goToVideo(channels: Parcelable, position: Int, isLive: Boolean) {
        if (isLogged()) {
            if (ChromecastUtils.session != null) {
                // Assumes the parcel wraps a list of IAsset and that position is a valid index
                // into it; an index past the end throws instead of casting.
                val list = Parcels.unwrap<MutableList<IAsset>>(channels)
                // With an active Chromecast session the asset plays on the receiver instead of
                // opening the video screen.
                ChromecastUtils.loadChannel(list[position], list[position].drmToken, null)
            } else {
                // The parcel is forwarded unwrapped, so the video screen gets the full list plus
                // the index and live flag.
                startActivity(
                    HensonNavigator.gotoVideoActivity(this@SpecificBaseActivity).channelsList(channels).isLive(isLive).position(position).build())
            }

        } else
            goToLogin(channels, position, isLive)

    }
}
