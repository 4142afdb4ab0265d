/*
 * Declares one entry point per screen so callers open screens without knowing how they are
 * started. The video entry defaults to a non-live start without shouldWatch, and the login entry
 * defaults to not cleaning the stack.
 */
package com.normevik.platform

import com.normevik.domain.channel.IAsset
import com.normevik.domain.channel.RecordingType
import com.normevik.domain.home.categories.Category
import com.normevik.domain.login.Product

/**
 * Opens the app's screens; NavigatorImpl starts them from the context it is given.
 */
interface Navigator {
    fun goToMain()
    fun goToMosaicView(title: String, id: String, originType: String)
    fun goToRecordings(recordingType: RecordingType, category: Category)
    fun goToRecordingSerie(type: RecordingType, title: String?, uri: String?, seriesRef: String?)
    fun goToWebView(url: String?)
    fun goToDeepLink(url: String)
    fun goToInfoPage(asset: IAsset, currentPRLevel: Int?)
    fun goToGeneralRecordings()
    fun goToMigrationBanner()
    fun goToNewPassword()
    /**
     * Defaults live on the interface because Kotlin forbids overriding functions from redeclaring
     * them, so callers through Navigator may omit isLive and shouldWatch.
     */
    fun goToVideo(asset: IAsset, isLive: Boolean = false, shouldWatch: Boolean = false)
    fun goToLogin(asset: IAsset?, cleanStack: Boolean = false)
    fun goToRememberPassword()
    fun goToMyTv()
    fun goToProducts(products: List<Product?>, asset: IAsset?)
    fun goToProfileSelector(extraId: String, flag: Boolean, cleanStack: Boolean)
    fun goToRemoveDevices(code: String)
}
