/*
 * Links the signed-in user to the Intercom SDK: configureIntercom registers the id, stores the
 * username as the email attribute and shows the launcher, and logoutIntercom clears that identity.
 */
package com.normevik.utils

import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.UserAttributes
import io.intercom.android.sdk.identity.Registration

fun configureIntercom(id: String, username: String) {
    Intercom.client().registerIdentifiedUser(Registration.create().withUserId(id))
    Intercom.client().updateUser(UserAttributes.Builder().withEmail(username).build())
    Intercom.client().setLauncherVisibility(Intercom.Visibility.VISIBLE)
    Intercom.client().setBottomPadding(170)
}

fun showIntercom() {

}

fun hideIntercom() {

}

fun logoutIntercom() {
    Intercom.client().logout()
}
