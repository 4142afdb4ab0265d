/*
 * Implements Navigator by building an Intent for each target screen and starting it from the
 * injected context, with a few routes gated on stored state. goToVideo is the main gated path: it
 * checks the migration flag, the saved token, the Wi-Fi-only setting and the parental rating, in
 * that order, before loadMedia either sends the asset to an active Chromecast session or opens
 * VideoActivity. goToInfoPage and loadMedia also report or record what was opened, through
 * analytics and the LAST_CHANNEL_ID preference.
 */
package com.normevik.platform

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.normevik.R
import com.normevik.activities.ActivityBase
import com.normevik.activities.AppMigrationActivity
import com.normevik.activities.ChooseProductActivity
import com.normevik.activities.InfoActivity
import com.normevik.activities.InfoChapterActivity
import com.normevik.activities.LoginActivity
import com.normevik.activities.MainActivity
import com.normevik.activities.MyTvActivity
import com.normevik.activities.NewPasswordActivity
import com.normevik.activities.ProfileSelectorActivity
import com.normevik.activities.RecordingsSettingsActivity
import com.normevik.activities.RememberActivity
import com.normevik.activities.RemoveDevicesActivity
import com.normevik.activities.VideoActivity
import com.normevik.activities.WebViewActivity
import com.normevik.chromecast.ChromecastUtils
import com.normevik.common.analytics.AnalyticsEvents
import com.normevik.common.analytics.AnalyticsRequest
import com.normevik.common.analytics.AnalyticsScreen
import com.normevik.common.analytics.DefaultAnalytics
import com.normevik.dialogs.NoWifiDialog
import com.normevik.domain.channel.AssetVod
import com.normevik.domain.channel.IAsset
import com.normevik.domain.channel.RecordingType
import com.normevik.domain.home.categories.Category
import com.normevik.domain.login.Product
import com.normevik.ui.mosaic.MosaicViewActivity
import com.normevik.ui.recordings.RecordingActivity
import com.normevik.utils.ParentalRatingCheck
import java.io.Serializable

/**
 * networkService is used only for the Wi-Fi check in goToVideo; preferences supplies the token,
 * flags and last channel; analytics is used only by goToInfoPage.
 */
class NavigatorImpl(
    private val context: Context,
    private val networkService: NetworkService,
    private val preferences: PreferenceService,
    private val analytics: DefaultAnalytics
) : Navigator {
    override fun goToMain() {
        context.startActivity(MainActivity.getIntent(context))
    }

    override fun goToMosaicView(title: String, id: String, originType: String) {
        context.startActivity(
            MosaicViewActivity.getIntent(
                context,
                title,
                id,
                originType
            )
        )
    }

    override fun goToRecordings(recordingType: RecordingType, category: Category) {
        context.startActivity(
            RecordingActivity.getIntent(
                context,
                recordingType,
                category
            )
        )
    }

    override fun goToRecordingSerie(
        recordingType: RecordingType,
        title: String?,
        uri: String?,
        seriesRef: String?
    ) {
        context.startActivity(
            RecordingActivity.getIntent(
                context,
                recordingType,
                title,
                uri,
                seriesRef
            )
        )
    }

    override fun goToWebView(url: String?) {
        val intent = WebViewActivity.getIntent(context)
        intent.putExtra("url", url)
        context.startActivity(
            intent
        )
    }

    override fun goToDeepLink(url: String) {
        // If no installed app handles ACTION_VIEW for this URI, nothing opens.
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            // Only ActivityNotFoundException is caught, and it is only logged, so the user gets no
            // feedback; any other exception from startActivity propagates to the caller.
            Log.e("NavigatorImpl", "goToDeepLink: $e")
        }
    }

    override fun goToInfoPage(asset: IAsset, currentPRLevel: Int?) {
        // Only a VOD asset whose subtype is exactly "series" or "season" gets the series page; any
        // other asset, including other IAsset types, falls through to the chapter page.
        if (asset is AssetVod && (asset.subtype == "series" || asset.subtype == "season")) {
            // The screen view is sent before the activity starts. The id comes from getId() and
            // title from title here, unlike the branch below, which uses idAsset and titleAsset.
            analytics.sendData(
                arrayListOf(
                    AnalyticsRequest("screen", AnalyticsScreen.INFO.value),
                    AnalyticsRequest("id", asset.getId()),
                    AnalyticsRequest("title", asset.title)
                ),
                AnalyticsEvents.SCREEN_VIEW
            )
            context.startActivity(InfoActivity.getIntent(context, asset))
        } else {
            analytics.sendData(
                arrayListOf(
                    AnalyticsRequest("screen", AnalyticsScreen.INFO_CHAPTER.value),
                    AnalyticsRequest("id", asset.idAsset),
                    AnalyticsRequest("title", asset.titleAsset)
                ),
                AnalyticsEvents.SCREEN_VIEW
            )
            // Only the chapter page receives currentPRLevel, and it is passed on even when null.
            context.startActivity(InfoChapterActivity.getIntent(context, asset, currentPRLevel))
        }


    }

    override fun goToGeneralRecordings() {
        context.startActivity(RecordingsSettingsActivity.getIntent(context))
    }

    override fun goToMigrationBanner() {
        context.startActivity(AppMigrationActivity.getIntent(context))
    }

    override fun goToNewPassword() {
        context.startActivity(
            NewPasswordActivity.getIntent(
                context
            )
        )
    }

    override fun goToVideo(asset: IAsset, isLive: Boolean, shouldWatch: Boolean) {
        // A nullable Boolean is compared with true, so both null and false let playback continue;
        // only an explicit true diverts to the migration screen and stops.
        val showMigrationBanner = preferences.getPreferenceBoolean(PreferenceService.SHOW_MIGRATION_SCREEN)
        if (showMigrationBanner == true) {
            goToMigrationBanner()
            return
        }
        // Any non-null stored token counts as logged in; without one, the asset is handed to the
        // login screen instead.
        val token = preferences.getPreference(PreferenceService.TOKEN)
        if (token != null) {
            // The Wi-Fi gate passes when Wi-Fi is connected or when the "WIFI_MODE" preference is
            // anything other than the string "true", including null. Only Wi-Fi-only mode with no
            // Wi-Fi shows NoWifiDialog.
            if (networkService.isWifiConnected() ||
                preferences.getPreference("WIFI_MODE") != "true"
            ) {
                if (!shouldWatch) {
                    // The lambda ignores its two arguments and re-enters goToVideo with
                    // shouldWatch = true, which repeats the migration, token and Wi-Fi checks
                    // before loadMedia. The cast means context must be an Activity on this path.
                    ParentalRatingCheck { _, _ -> goToVideo(asset, isLive, true) }
                        .checkRating(
                            asset.prlevel,
                            false,
                            (context as Activity).window.decorView.rootView,
                            context
                        )
                } else loadMedia(asset, isLive)
            } else NoWifiDialog().createDialog(this.context).show()
        } else goToLogin(asset)
    }

    /**
     * Chooses the playback target from whether a Chromecast session exists at the moment of the
     * call.
     */
    private fun loadMedia(asset: IAsset, isLive: Boolean) {
        // With a cast session the asset is loaded remotely, no activity starts and LAST_CHANNEL_ID
        // is not updated.
        if (ChromecastUtils.getSession() != null) {
            ChromecastUtils.loadChannel(
                asset,
                asset.drmToken,
                null
            )
        } else {
            val intent = VideoActivity.getIntent(context)
            // The cast requires the IAsset implementation to be Serializable; otherwise it throws
            // ClassCastException before anything starts.
            intent.putExtra("asset", asset as Serializable)
            intent.putExtra("url", asset.uri)
            intent.putExtra("id", asset.idAsset)
            intent.putExtra("type", asset.type)
            intent.putExtra("title", asset.titleAsset)
            intent.putExtra("title", asset.titleAsset)
            intent.putExtra("live", isLive)
            intent.putExtra("drm-token", asset.drmToken)
            context.startActivity(intent)
            // Saved only after the local player is started, so this key reflects the last asset
            // opened on the device itself.
            preferences.savePreference(PreferenceService.LAST_CHANNEL_ID, asset.idAsset)
        }
    }

    /**
     * When asset is null every extra is put as null, so the login screen opens with no content to
     * resume.
     */
    override fun goToLogin(asset: IAsset?, cleanStack: Boolean) {
        val intent = LoginActivity.getIntent(context)
        intent.putExtra("url", asset?.uri)
        intent.putExtra("id", asset?.idAsset)
        intent.putExtra("type", asset?.type)
        intent.putExtra("title", asset?.titleAsset)
        intent.putExtra("prLevel", asset?.prlevel)
        // NEW_TASK together with CLEAR_TASK discards the existing task, so Back cannot return to
        // screens opened before login.
        if (cleanStack) intent.addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
        )
        context.startActivity(intent)
    }

    override fun goToRememberPassword() {
        context.startActivity(RememberActivity.getIntent(context))
    }

    override fun goToMyTv() {
        // A non-null token is the same logged-in test goToVideo uses; otherwise context must be an
        // ActivityBase so it can show the not-logged-in message.
        if ((preferences.getPreference(PreferenceService.TOKEN) != null)) {
            context.startActivity(
                MyTvActivity.getIntent(
                    context
                )
            )
        } else (context as ActivityBase<*>).showMessage(R.string.user_not_logged)
    }

    override fun goToProducts(products: List<Product?>, asset: IAsset?) {
        val intent = ChooseProductActivity.getIntent(context)
        // The cast requires the runtime List to be Serializable, for example an ArrayList;
        // elements may be null as the type allows.
        intent.putExtra("products", products as Serializable)
        if (asset != null) {
            intent.putExtra("asset", asset as Serializable)
        }
        context.startActivity(intent)
    }

    override fun goToProfileSelector(extraId: String, flag: Boolean, cleanStack: Boolean) {
        val intent = ProfileSelectorActivity.getIntent(context)
        // The caller chooses the extra's key, so the profile selector sees a single Boolean under
        // whatever name extraId holds.
        intent.putExtra(extraId, flag)
        if (cleanStack) intent.addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
        )
        context.startActivity(intent)
    }

    override fun goToRemoveDevices(code: String) {
        val intent = RemoveDevicesActivity.getIntent(context)
        // The error code is passed as the "codeError" extra unchanged.
        intent.putExtra("codeError", code)
        context.startActivity(intent)
    }
}
