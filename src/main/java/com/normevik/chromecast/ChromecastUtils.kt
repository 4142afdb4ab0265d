/*
 * Loads assets onto the current Google Cast session and controls their playback there. loadChannel
 * builds a MediaInfo whose custom JSON carries audio, user and guard-time details, loads it with a
 * start position, clears the requested and guardSeekDone flags and registers mRemoteMediaListener.
 * On each playing status update the listener selects the audio track until the selection succeeds,
 * then seeks to the guard time once per load. Accessors read the shared CastContext's current
 * session on every call and fall back to null, an empty list or 0 when there is no session or
 * media. The progress helpers map stream positions to and from 0–100 percents.
 */
package com.normevik.chromecast

import android.net.Uri
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaSeekOptions
import com.google.android.gms.cast.MediaTrack
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.images.WebImage
import com.normevik.App
import com.normevik.domain.channel.AssetVod
import com.normevik.domain.channel.IAsset
import com.normevik.platform.PreferenceService
import com.normevik.players.IPlayer
import org.json.JSONObject
import org.koin.core.KoinComponent
import org.koin.core.inject
import timber.log.Timber
import java.net.URLEncoder
import java.util.concurrent.TimeUnit

object ChromecastUtils : KoinComponent {
    /**
     * Set true only when setActiveMediaTracks reports success, so the listener retries the audio
     * selection on later playing updates until then.
     */
    var requested = false
    /**
     * Set before seekToGuardTime runs, so the guard seek is tried once per load even if it throws.
     */
    private var guardSeekDone = false
    private val preferenceService : PreferenceService by inject()
    val mRemoteMediaListener: RemoteMediaClient.Callback by lazy {
        object : RemoteMediaClient.Callback() {
            /**
             * Acts only while the receiver reports playing, so the track selection and the seek
             * apply to media that is already running.
             */
            override fun onStatusUpdated() {
                super.onStatusUpdated()
                if(getRemoteMediaClient()?.isPlaying == true) {
                    if (!requested) {
                        setInitialAudio()
                    }
                    if (!guardSeekDone) {
                        guardSeekDone = true
                        seekToGuardTime()
                    }
                }
            }
        }
    }

    /**
     * Reads guardTime from the custom metadata; it is only present for LIVE_START_OVER loads, so
     * other media skip the seek. Errors are logged, not thrown.
     */
    private fun seekToGuardTime() {
        val metadata = getCustomMetadata()
        metadata?.let {
            try {
                if (it.has("guardTime")) {
                    var guardTime = it.getInt("guardTime")
                    // Without a guard time, or when it lies past the end of the live window, start from the window start
                    if(guardTime == 0 || (getRemoteMediaClient()?.mediaStatus?.liveSeekableRange?.let { range -> range.endTime - guardTime } ?: 0L) < 0){
                        guardTime = (getRemoteMediaClient()?.mediaStatus?.liveSeekableRange?.startTime ?: 0L).toInt()
                    }
                    val seekOptions = MediaSeekOptions.Builder()
                        .setPosition(guardTime.toLong())
                        .build()
                    getRemoteMediaClient()?.seek(seekOptions)
                }
            }catch (e: Exception){
                Timber.d(e)
            }
        }
    }

    fun getSession(): CastSession? {
        // The !! makes this throw when the shared CastContext has not been created.
        val castContext = CastContext.getSharedInstance()!!
        return castContext.sessionManager.currentCastSession
    }

    fun getMetadata(): MediaMetadata? {
        val session = getSession()
        return session?.remoteMediaClient?.mediaInfo?.metadata
    }

    fun getRemoteMediaClient(): RemoteMediaClient? {
        val session = getSession()
        return session?.remoteMediaClient
    }

    fun getMediaTracksList(): List<MediaTrack> {
        return getRemoteMediaClient()?.mediaInfo?.mediaTracks ?: emptyList()
    }

    fun getTitle(): String? {
        return getMetadata()?.getString(MediaMetadata.KEY_TITLE)
    }

    fun getSubtitle(): String? {
        return getMetadata()?.getString(MediaMetadata.KEY_SUBTITLE)
    }

    /**
     * Live streams use the end of the seekable range as the total; other media use the stream
     * duration. Either missing gives 0.
     */
    fun getTotalDuration(): Float {
        return if  (getRemoteMediaClient()?.isLiveStream == true)
            (getRemoteMediaClient()?.mediaStatus?.liveSeekableRange?.endTime?:return 0F).toFloat()
        else (getRemoteMediaClient()?.mediaStatus?.mediaInfo?.streamDuration?:return 0F).toFloat()
    }

    fun getCustomMetadata(): JSONObject? {
        // org.json's getJSONObject throws when customData has no "metadata" key.
        return getRemoteMediaClient()?.mediaInfo?.customData?.getJSONObject("metadata")
    }

    /**
     * Picks the audio track matching initialAudio. Without a match, the first audio track is kept.
     */
    private fun setInitialAudio() {
        val lang = getRemoteMediaClient()?.mediaInfo?.customData?.getJSONObject("metadata")?.getString("initialAudio")?: "es"
        if(getMediaTracksList().isNotEmpty()) {
            // Returns early when there are tracks but none of them is audio.
            var id = getMediaTracksList().filter { it.type == MediaTrack.TYPE_AUDIO }.firstOrNull()?.id ?: return
            for (item in getMediaTracksList().filter { it.type == MediaTrack.TYPE_AUDIO }) {
                // The last matching track wins. Example: lang "en" with tracks [es, qaa] starts at
                // es, then qaa matches the "en" rule and is chosen.
                if(item.language?.contains(lang) == true) id = item.id
                else if((lang=="en")&&(item.language?.contains("qaa") == true)) id = item.id
            }
            getRemoteMediaClient()?.setActiveMediaTracks(longArrayOf(id))?.setResultCallback { mediaChannelResult ->
                if (!mediaChannelResult.status.isSuccess) {
                    Timber.d("Failed with status code:" + mediaChannelResult.status.statusCode)
                } else {
                    requested = true
                }
            }
        }
    }

    fun loadChannel(ch : IAsset, drm : String, player: IPlayer?){
        // Reset so that the newly loaded media gets its initial audio and guard time applied again.
        requested = false
        guardSeekDone = false
        val session = getSession()
        val remoteMediaClient = session?.remoteMediaClient
        // Start position in ms. VOD uses the player's position if given, else the bookmark; a
        // blank or "0" bookmark uses ch.guardTime, and a null bookmark uses 0. Start-over,
        // catch-up and recording use the player position or ch.guardTime; any other type starts at
        // 90 s (90000 ms).
        val guardTime: Long = when(ch) {
            is AssetVod -> (if (player != null) player.getVODPosition()
                else ch.bookmarkPosition?.let { guardTimeString ->
                    if (guardTimeString.isBlank() || guardTimeString.toInt() == 0) ch.guardTime
                    else guardTimeString.toInt()
                } ?: 0).toLong()
            else -> when (ch.type) {
                "LIVE_START_OVER", "LIVE_CATCHUP", "RECORDING" -> (player?.getVODPosition() ?: ch.guardTime).toLong()
                else -> TimeUnit.SECONDS.toMillis(90)
            }
        }
        remoteMediaClient?.load(MediaLoadRequestData.Builder().setMediaInfo(buildMediaInfo(ch, drm, player))
            .setAutoplay(true).setCurrentTime(guardTime).build())
        // Registered after load so onStatusUpdated sees the new media with the flags just reset.
        remoteMediaClient?.registerCallback(mRemoteMediaListener)
    }

    /**
     * A progress of 0 means use the receiver's stream position. Live example: range 1000–5000 and
     * position 3000 give (3000−1000)/4000×100 = 50. A position before the range start is clamped
     * to 0.
     */
    fun getCurrentTime(progress : Float): Float {
        var position = progress
        if(progress == 0f) position = (getRemoteMediaClient()?.mediaStatus?.streamPosition?: 0L).toFloat()

        if(getRemoteMediaClient()?.isLiveStream == true){
            val min = getRemoteMediaClient()?.mediaStatus?.liveSeekableRange?.startTime
            val max = getRemoteMediaClient()?.mediaStatus?.liveSeekableRange?.endTime
            if (min != null && max != null) {
                val percents = (position - min) / (max - min) * 100
                return if(percents<0) 0f else percents
            }
            // Without a seekable range, the raw position is returned rather than a percent.
            return position
        }
        return 100 * (position / getTotalDuration())
    }

    /**
     * Inverse of getCurrentTime. Live example: range 1000–5000 and progress 25 give 1000 +
     * 0.25×4000 = 2000 ms. For VOD, a duration of 60000 and progress 25 give 15000 ms.
     */
    fun seek(progress : Int) {
        val time = if(getRemoteMediaClient()?.isLiveStream == true) {
            val min = getRemoteMediaClient()?.mediaStatus?.liveSeekableRange?.startTime?: 0L
            val max = getRemoteMediaClient()?.mediaStatus?.liveSeekableRange?.endTime?: 0L
            (min + progress/100f*(max-min))
        }else (getRemoteMediaClient()?.mediaStatus?.mediaInfo?.streamDuration?: 0L) * progress / 100f
        val seekOptions = MediaSeekOptions.Builder()
            .setPosition(time.toLong())
            .build();
        getRemoteMediaClient()?.seek(seekOptions)
    }

    fun endSession(){
        val castContext = CastContext.getSharedInstance()!!
        // Passing true also stops casting on the receiver rather than only disconnecting.
        castContext.sessionManager.endCurrentSession(true)
    }

    private fun buildMediaInfo(ch : IAsset, drm : String, player: IPlayer?): MediaInfo {
        val movieMetadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE).apply {
            putString(MediaMetadata.KEY_TITLE, ch.titleAsset)
        }
        // The current event's image is preferred, else the asset's background image.
        ch.currentEvent?.let{ movieMetadata.addImage(WebImage(Uri.parse(it.image))) }?:movieMetadata.addImage(WebImage(Uri.parse(ch.backgroundImage)))
        val mediaInfo = MediaInfo.Builder(getChannelUri(ch))
            .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
            .setContentType("video/mp4")
            .setMetadata(movieMetadata)
        val customData = JSONObject()
        val metadata = JSONObject()
        // initialAudio is the player's selected audio code, defaulting to "es"; setInitialAudio
        // later reads it back from the receiver.
        if(player!=null){
            metadata.put("initialAudio", player.getAudioListener()?.getSelectedAudio()?.code ?: "es")
        }else metadata.put("initialAudio","es")
        // "VOD" is the default type; LIVE and LIVE_START_OVER overwrite it with "live" below.
        metadata.put("type", "VOD")
        // The user ID falls back from IDACCOUNT to "ID" to an empty string.
        metadata.put("userID",preferenceService.getPreference(PreferenceService.IDACCOUNT)?:preferenceService.getPreference("ID")?:"")
        metadata.put("token",preferenceService.getPreference(PreferenceService.TOKEN_MEDIALIVE)?:"")
        metadata.put("title", ch.titleAsset)
        // Only plain LIVE is marked as not seekable; start-over keeps seeking.
        if(ch.type=="LIVE") metadata.put("seekNotAvailable", true) else metadata.put("seekNotAvailable", false)
        if(ch.type=="LIVE"||ch.type=="LIVE_START_OVER") {
            mediaInfo.setStreamType(MediaInfo.STREAM_TYPE_LIVE)
            metadata.put("type", "live")
            metadata.put("event", ch.currentEvent?.title)
        }
        // With a player, guardTime is the player's VOD position, because put returns the same
        // non-null object. Without a player, ch.guardTime is used.
        if(ch.type=="LIVE_START_OVER") if(player==null || metadata.put("guardTime", player.getVODPosition())==null)metadata.put("guardTime",ch.guardTime)
        // The license URL is only added when a DRM token is given; the token is URL-encoded first.
        if(drm.isNotEmpty()) {
            val dr = URLEncoder.encode(drm,"utf-8")
            customData.put("licenseUrl", "https://license.provider.example/YOUR_ACCOUNT_ID/wvls/contentlicenseservice/v1/licenses".replace(":token",dr))
        }
        customData.put("metadata", metadata)
        mediaInfo.setCustomData(customData)
        return mediaInfo.build()
    }

    /**
     * Start-over loads a separate URL from the asset; every other type uses its plain uri.
     */
    private fun getChannelUri(ch : IAsset) = if(ch.type=="LIVE_START_OVER")ch.startOverUrl() else ch.uri

    fun removeSessionManagerListener(mSessionManagerListener : SessionManagerListener<CastSession>) {
        // Uses the application context from App, so this works without a caller-supplied context.
        CastContext.getSharedInstance(App.get()!!.applicationContext).sessionManager.removeSessionManagerListener(mSessionManagerListener,CastSession::class.java)
    }
}
