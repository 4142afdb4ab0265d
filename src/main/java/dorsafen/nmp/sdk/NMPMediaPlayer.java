package dorsafen.nmp.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import dorsafen.nmp.sdk.caption.external.Downloader;
import dorsafen.nmp.sdk.caption.external.OnDownLoadCompleteListener;
import dorsafen.nmp.sdk.caption.external.SRTParser;
import dorsafen.nmp.sdk.caption.external.SubtitleController;
import dorsafen.nmp.sdk.drm.OnEncryptedListener;
import dorsafen.nmp.sdk.oc.ControlInfo;
import dorsafen.nmp.sdk.oc.OnUsageRulesListener;
import dorsafen.nmp.sdk.statistics.HTTPProcessing;
import dorsafen.nmp.sdk.statistics.INetworkInnerListener;
import dorsafen.nmp.sdk.statistics.IPlaybackInnerListener;
import dorsafen.nmp.sdk.statistics.IRenderingInnerListener;
import dorsafen.nmp.sdk.statistics.NetworkStatistics;
import dorsafen.nmp.sdk.statistics.PlaybackStatistics;
import dorsafen.nmp.sdk.statistics.RenderingStatistics;
import dorsafen.nmp.sdk.statistics.StatisticHelper;
import dorsafen.nmp.sdk.utils.ContentTypeHelper;
import dorsafen.nmp.sdk.utils.QueryStreamTypeTask;

/**
 * NMPMediaPlayer class can be used to control playback of audio files and
 * network streams. MediaPlayer can play video. MediaPlayer is a
 * state-machine.
 */
public class NMPMediaPlayer extends MediaPlayer {
    private Context mContext = null;

    /**
     * The surface holder for media players directly specified for rendering
     * video.
     */
    private SurfaceHolder mSurfaceHolder = null;

    private EventHandler mEventHandler = null;

    private PowerManager.WakeLock mWakeLock = null;

    /**
     * Constant for {@link NMPMediaPlayer.OnErrorListener}, indicating the video
     * source url is valid for progressive playback, but progressive playback is
     * not possible. To play the video the device will need to download
     * (progressively) the entire video file.
     */
    public static final int MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = 200;

    /**
     * These are msg.what values for the event handler. The MEDIA_STATISTIC_* ids travel in arg1 of
     * MEDIA_STATISTIC and also serve as query ids for the statistic getters.
     */
    private static final int MEDIA_NOP = 0; // interface test message
    private static final int MEDIA_PREPARED = 1;
    private static final int MEDIA_PLAYBACK_COMPLETE = 2;
    private static final int MEDIA_BUFFERING_UPDATE = 3;
    private static final int MEDIA_SEEK_COMPLETE = 4;
    private static final int MEDIA_SET_VIDEO_SIZE = 5;
    private static final int MEDIA_STARTED = 6;
    private static final int MEDIA_PAUSED = 7;
    private static final int MEDIA_STOPPED = 8;
    private static final int MEDIA_SKIPPED = 9;
    private static final int MEDIA_TIMED_TEXT = 99;
    private static final int MEDIA_SUBTITLE_DATA = 201;
    private static final int MEDIA_ERROR = 100;
    private static final int MEDIA_INFO = 200;
    private static final int MEDIA_SOURCE_METADATA = 310;
    private static final int MEDIA_STATISTIC = 199;
    private static final int MEDIA_STATISTIC_GET_URL = 13;
    private static final int MEDIA_STATISTIC_GET_FINAL_URL = 14;
    private static final int MEDIA_STATISTIC_GET_FINAL_IP = 15;
    private static final int MEDIA_STATISTIC_GET_BYTES_DOWNLOADED = 16;
    private static final int MEDIA_STATISTIC_GET_DOWNLOAD_BITRATE = 17;
    private static final int MEDIA_STATISTIC_GET_DOWNLOAD_BITRATE_AVG = 18;
    private static final int MEDIA_STATISTIC_GET_BUFFERED_DURATION = 21;
    private static final int MEDIA_STATISTIC_GET_FRAMES_PER_SECOND = 30;
    private static final int MEDIA_STATISTIC_GET_FRAMES_PER_SECOND_NOMINAL = 31;
    private static final int MEDIA_STATISTIC_GET_FRAME_DROPS = 32;
    private static final int MEDIA_STATISTIC_GET_FRAME_DROPS_PER_SECOND = 33;
    private static final int MEDIA_STATISTIC_AVAILABLE_BITRATES_CHANGE = 10;
    private static final int MEDIA_STATISTIC_SELECTED_BITRATE_CHANGE = 11;
    private static final int MEDIA_STATISTIC_URL_CHANGE = 12;
    private static final int MEDIA_STATISTIC_STREAM_BITRATE_CHANGE = 20;
    private static final int MEDIA_STATISTIC_ERROR_CHANGED = 34;
    private static final int MEDIA_STATISTIC_HTTP_PROCESSING = 35;
    private static final int MEDIA_ENCRYPTED = 300;
    private static final int MEDIA_OUTPUT_ACCESS_STATUS = 202;
    /** Indicates received content type(400). */
    private static final int MEDIA_STREAM_CONTENT_TYPE = 400;

    private static final String TAG = "NMPMediaPlayer";

    private long mNativeContext; // accessed by native methods

    private boolean mStayAwake;

    private boolean mScreenOnWhilePlaying;

    private int mVideoWidth = 0;

    private int mVideoHeight = 0;

    private OnPreparedListener mOnPreparedListener;

    private OnBufferingUpdateListener mOnBufferingUpdateListener;

    private OnCompletionListener mOnCompletionListener;

    private OnTimedTextListener mOnTimedTextListener;

    private OnEncryptedListener mOnEncryptedListener;

    private OnSeekCompleteListener mOnSeekCompleteListener;

    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;

    private OnErrorListener mOnErrorListener;

    private NMPVideoView.SourceMetadataListener mOnSourceMetadataListener;

    private OnInfoListener mOnInfoListener;

    private OnNMPTimedMetadataAvailableListener mOnTimedMetadataAvailableListener;

    private OnUsageRulesListener mOnUsageRulesListener;

    /**
     * arg1 values for MEDIA_TIMED_TEXT and MEDIA_SUBTITLE_DATA messages.
     */
    static private final int MEDIA_METADATA_TIMED_TEXT = 1;
    static private final int MEDIA_METADATA_ID3_TAG = 2;

    /** File or network related I/O error */
    public static final int MEDIA_ERROR_IO = -1004;

    /** Bitstream not conforming to the related coding standard or file spec */
    public static final int MEDIA_ERROR_MALFORMED = -1007;

    /**
     * Unspecified media player error
     */
    public static final int MEDIA_ERROR_UNKNOWN = 1;

    /**
     * Bitstream is conforming to the related coding standard or file spec but
     * the media framework does not support the feature
     */
    public static final int MEDIA_ERROR_UNSUPPORTED = -1010;

    /**
     * Some operation takes too long to complete
     */
    public static final int MEDIA_ERROR_TIMED_OUT = -110;

    /**
     * Shares the value 100 with the MEDIA_ERROR message id, but it is compared against error
     * codes, never against msg.what.
     */
    public static final int MEDIA_ERROR_SERVER_DIED = MEDIA_ERROR;

    public static final int MEDIA_ERROR_SSL_UNKNOWN = -1301;
    public static final int MEDIA_ERROR_SSL_CONNECT = -1302;
    public static final int MEDIA_ERROR_SSL_CACERT = -1303;
    public static final int MEDIA_ERROR_SSL_CACERT_BADFILE = -1304;
    public static final int MEDIA_ERROR_OPY_LICENSE_INVALID = -1350;
    public static final int MEDIA_ERROR_OPY_LICENSE_EXPIRED = -1351;

    /**
     * Info and warning codes
     */
    public static final int MEDIA_INFO_UNKNOWN = 1;
    public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    public static final int MEDIA_INFO_STARTED_AS_NEXT = 2;
    public static final int MEDIA_INFO_VIDEO_TRACK_LAGGING = 700;
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;
    public static final int MEDIA_INFO_NETWORK_BANDWIDTH = 703;
    public static final int MEDIA_INFO_STALLED = 799;
    public static final int MEDIA_INFO_BAD_INTERLEAVING = 800;
    public static final int MEDIA_INFO_NOT_SEEKABLE = 801;
    public static final int MEDIA_INFO_METADATA_UPDATE = 802;
    public static final int MEDIA_INFO_TIMED_TEXT_ERROR = 900;
    public static final int MEDIA_INFO_UNSUPPORTED_SUBTITLE = 901;
    public static final int MEDIA_INFO_SUBTITLE_TIMED_OUT = 902;

    /** Info type identifying when external metadata has been updated. */
    public static final int MEDIA_INFO_EXTERNAL_METADATA_UPDATE = 803;
    /**
     * Extra value of MEDIA_INFO_METADATA_UPDATE telling that the tracks changed.
     */
    public static final int MEDIA_INFO_METADATA_EXTRA_TRACKS_CHANGED = 1;
    /**
     * Extra value of MEDIA_INFO_METADATA_UPDATE for the current date.
     */
    public static final int MEDIA_INFO_METADATA_EXTRA_CURRENT_DATE = 2;


    private static final String PREFS_OFFLINE_CONTENTS = "DownloadManagerImp";
    /**
     * Empty means the current source is online.
     */
    private String mOfflineUuid = "";


    private SubtitleController mSubtitleController = null;

    private OnDownLoadCompleteListener mOnDownLoadCompleteListener = new OnDownLoadCompleteListener() {
        @Override
        public void onDownLoadComplete(int responseCode, byte[] data,
                                       int size, String url, Object userData) {
            // userData is the language given to addSubtitleSource. A failed download only logs,
            // and no track is added.
            handleSRTContent((String) userData, data);
        }

        @Override
        public void onDownloadError(int responseCode, Object obj) {
            NMPLog.e(TAG, "Subtitle Download Error with responseCode: " + responseCode);
        }
    };


    private SubtitleController.MediaPlayerBridge mMediaPlayerBridge = new SubtitleController.MediaPlayerBridge() {
        @Override
        public int getCurrentPosition() {
            return NMPMediaPlayer.this.getCurrentPosition();
        }

        @Override
        public void postTimedText(NMPTimedText caption) {
            // Posted with arg1 MEDIA_METADATA_TIMED_TEXT, so the caption reaches
            // OnTimedTextListener on the handler's looper.
            if (mEventHandler != null) {
                Message m = mEventHandler.obtainMessage(MEDIA_SUBTITLE_DATA,
                        MEDIA_METADATA_TIMED_TEXT, 0, caption);
                mEventHandler.sendMessage(m);
            }
        }
    };
    /**
     * Empty, never null, from construction until release().
     */
    private NMPTrackInfo[] mTracks = new NMPTrackInfo[0];

    /**
     * Default constructor. Consider using one of the create() methods for
     * synchronously instantiating a MediaPlayer from a Uri or resource.
     * <p>
     * When done with the MediaPlayer, you should call {@link #release()}, to
     * free the resources. If not released, too many MediaPlayer instances may
     * result in an exception.
     * </p>
     */
    public NMPMediaPlayer(Context context) {
        NMPLog.i(TAG, "Enter");
        mContext = context;

        Looper looper = Looper.myLooper();
        // Events go to the looper of the constructing thread. The main looper is used when that
        // thread has none, or when its looper thread name contains the marker checked here. All
        // listener callbacks run on whichever looper is chosen.
        if (looper == null || looper.getThread().getName().contains("zutubi")) {
            looper = Looper.getMainLooper();
        }

        // With no handler, every event from the engine and every local post is dropped, because
        // each sender checks mEventHandler for null.
        if (looper != null) {
            mEventHandler = new EventHandler(this, looper);
        }

        mAudioDeviceInfo = NMPAudioSpecifications.getAudioInfo(mContext);
        // The engine is given a weak reference, and that reference returns as mediaplayer_ref in
        // postEventFromNative. The audio info must already be gathered, since it is passed in
        // here.
        _nativeSetup(new WeakReference<NMPMediaPlayer>(this),
                mAudioDeviceInfo);
        mSubtitleController = new SubtitleController(mMediaPlayerBridge);
        // These listeners are registered through static calls, not on this instance. release()
        // sets them back to null. The anonymous listener fields declared further down are already
        // initialized at this point, because field initializers run before the constructor body.
        NetworkStatistics.setINetworkInnerListener(mNetworkInnerListener);
        PlaybackStatistics
                .setPlaybackInnerListener(mPlaybackInnerListener);
        RenderingStatistics
                .setRenderingInnerListener(mRenderingInnerListener);

        NMPLog.i(TAG, "Leave");
    }

    /**
     * Sets SurfaceHolder to use for displaying the video portion of the media.
     * Either a surface holder or surface must be set if a display or video sink
     * is needed. Not calling this method or {@link #setSurface(Surface)} when
     * playing back a video will result in only the audio track being played. A
     * null surface holder or surface will result in only the audio track being
     * played.
     *
     * @param sh the SurfaceHolder to use for video display
     */
    @Override
    public void setDisplay(SurfaceHolder sh) {
        NMPLog.i(TAG, "Enter with SurfaceHolder " + sh);

        mSurfaceHolder = sh;
        Surface surface = null;
        if (sh != null) {
            surface = sh.getSurface();
        }

        // A holder whose surface is null still becomes mSurfaceHolder, but the engine's video
        // surface is reset.
        if (surface != null) {
            NMPLog.i(TAG, "Set display with valid surface.");
            _setVideoSurface(surface);
            updateSurfaceScreenOn();
        } else {
            NMPLog.i(TAG, "Reset surface.");
            _resetVideoSurface();
        }

        NMPLog.i(TAG, "Leave");
    }

    /**
     * Sets the {@code Surface} to be used as the sink for the video portion of
     * the media. This is similar to {@link #setDisplay(SurfaceHolder)}, but
     * does not support {@link #setScreenOnWhilePlaying(boolean)}. Setting a
     * Surface will un-set any Surface or SurfaceHolder that was previously set.
     * A null surface will result in only the audio track being played.
     *
     * @param surface The {@code Surface} to be used for the video portion of the
     *                media.
     */
    @Override
    public void setSurface(Surface surface) {
        NMPLog.i(TAG, "Enter with surface " + surface);

        // Dropping the holder means keep-screen-on is no longer applied until setDisplay is called
        // again.
        mSurfaceHolder = null;
        if (surface != null) {
            _setVideoSurface(surface);
            updateSurfaceScreenOn();
        } else {
            _resetVideoSurface();
        }

        NMPLog.i(TAG, "Leave");

    }

    /**
     * Video scaling modes are not supported; the requested mode is only
     * logged as an error.
     *
     * @param mode target video scaling mode
     */
    @Override
    public void setVideoScalingMode(int mode) {
        // isVideoScalingModeSupported always returns false, so every call only logs.
        if (!isVideoScalingModeSupported(mode)) {
            String msg = "Scaling mode " + mode + " is not supported";
            NMPLog.e(TAG, msg);
        }
    }

    private boolean isVideoScalingModeSupported(int mode) {
        NMPLog.d(TAG, "User try to use scaling mode: " + mode);
        return false;
    }

    /**
     * Convenience method to create a MediaPlayer for a given Uri. On success,
     * {@link #prepare()} will already have been called and must not be called
     * again.
     * <p>
     * When done with the MediaPlayer, you should call {@link #release()}, to
     * free the resources. If not released, too many MediaPlayer instances will
     * result in an exception.
     * </p>
     *
     * @param context The context to use
     * @param uri     The Uri to be used as the data source for the MediaPlayer
     * @return a MediaPlayer object, or null if creation failed
     */
    public static NMPMediaPlayer create(Context context, Uri uri) {
        return create(context, uri, null);
    }

    /**
     * Convenience method to create a MediaPlayer for a given Uri. On success,
     * {@link #prepare()} will already have been called and must not be called
     * again.
     * <p>
     * When done with the MediaPlayer, you should call {@link #release()}, to
     * free the resources. If not released, too many MediaPlayer instances will
     * result in an exception.
     * </p>
     *
     * @param context       the Context to use
     * @param uri           the Uri from which to get the datasource
     * @param surfaceHolder the SurfaceHolder to use for displaying the video
     * @return a MediaPlayer object, or null if creation failed
     */
    public static NMPMediaPlayer create(Context context, Uri uri,
                                        SurfaceHolder surfaceHolder) {
        NMPLog.i(TAG, "Enter");
        NMPMediaPlayer mp = null;
        // Any of the four caught exceptions releases the partly built player, and null is
        // returned. Other runtime exceptions propagate without a release.
        try {
            mp = new NMPMediaPlayer(context);
            if (surfaceHolder != null) {
                mp.setDisplay(surfaceHolder);
            }
            mp.setDataSource(context, uri);
            mp.prepare();
            NMPLog.i(TAG, "Leave");
            return mp;
        } catch (IllegalArgumentException e) {
            NMPLog.e(TAG, "IllegalArgumentException: " + e.getMessage());
        } catch (SecurityException e) {
            NMPLog.e(TAG, "SecurityException: " + e.getMessage());
        } catch (IllegalStateException e) {
            NMPLog.e(TAG, "IllegalStateException: " + e.getMessage());
        } catch (IOException e) {
            NMPLog.e(TAG, "IOException: " + e.getMessage());
        }

        if (mp != null) {
            mp.release();
        }

        NMPLog.e(TAG, "Leave with null");
        return null;
    }


    /**
     * Sets the data source as a content Uri.
     *
     * @param context the Context to use when resolving the Uri
     * @param uri     the Content URI of the data you want to play
     */
    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        setDataSource(context, uri, null);
    }

    /**
     * Sets the data source as a content Uri.
     *
     * @param context the Context to use when resolving the Uri
     * @param uri     the Content URI of the data you want to play
     * @param headers the headers to be sent together with the request for the data
     */
    @Override
    public void setDataSource(Context context, Uri uri,
                              Map<String, String> headers) throws IOException {
        NMPLog.i(TAG, "Enter with URI: " + uri);
        this.setDataSource(uri.toString(), headers);
        NMPLog.i(TAG, "Leave");
    }

    /**
     * Sets the data source as a content Uri.
     *
     * @param context     the Context to use when resolving the Uri
     * @param uri         the Content URI of the data you want to play
     * @param headers     the headers to be sent together with the request for the data
     * @param contentType Content type of the data, or -1 to detect it.
     */
    public void setDataSource(Context context, Uri uri,
                              Map<String, String> headers, int contentType) throws IOException {
        NMPLog.i(TAG, "Enter with URI: " + uri);
        this.setDataSource(uri.toString(), headers, contentType);
        NMPLog.i(TAG, "Leave");
    }

    /**
     * Sets the data source (file-path or http URL) to use.
     *
     * @param path the path of the file, or the http URL
     */
    @Override
    public void setDataSource(String path) {
        setDataSource(path, null, null, -1);
    }

    /**
     * Sets the data source (file-path or http URL) to use.
     *
     * @param path    the path of the file, or the http URL
     * @param headers the headers associated with the http request for the stream you
     *                want to play
     */
    @Override
    public void setDataSource(String path, Map<String, String> headers) {
        this.setDataSource(path, headers, -1);
    }

    /**
     * Sets the data source (file-path or http URL) to use.
     *
     * @param path        the path of the file, or the http URL
     * @param headers     the headers associated with the http request for the stream you
     *                    want to play
     * @param contentType Content type of the data, or -1 to detect it.
     */
    public void setDataSource(String path, Map<String, String> headers, int contentType) {
        Object[] headerArrays = convertHeaderMapToArrays(headers);
        this.setDataSource(path, (String[]) headerArrays[0], (String[]) headerArrays[1], contentType);
    }

    private void setDataSource(String path, String[] keys, String[] values, int contentType) {
        NMPLog.i(TAG, "path: " + path);
        // A null path throws IllegalArgumentException. An empty path reports
        // onError(MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO) and returns before any state changes, so
        // the previous offline UUID and HTTP error state are kept.
        if (!isPathValid(path)) return;
        NetworkStatistics.resetHttpError();
        storeOfflineUUID(path);

        // -1 means the content type is detected, first from the extension and then by querying the
        // stream.
        if (contentType == -1) {
            setDataSourceNoContentType(path, keys, values);
        } else {
            _setDataSource(path, contentType, keys, values);
        }
    }

    private boolean isPathValid(String path) {
        boolean isValid = true;

        //Throwing required exception here
        if (path == null) {
            throw new IllegalArgumentException();
        }
        if (path.isEmpty()) {
            NMPLog.w(TAG, "The Path is empty");
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
            }
            isValid = false;
        }
        return isValid;
    }

    /**
     * Returns {keys, values} as parallel arrays filled in one pass over the entries, so index i of
     * each belongs to the same header. Both are null when headers is null.
     */
    private Object[] convertHeaderMapToArrays(Map<String, String> headers) {
        String[] keys = null;
        String[] values = null;
        if (headers != null) {
            keys = new String[headers.size()];
            values = new String[headers.size()];

            int i = 0;
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                keys[i] = entry.getKey();
                values[i] = entry.getValue();
                ++i;
            }
        }
        return new Object[]{keys, values};
    }

    private void storeOfflineUUID(String path) {
        // Cleared on every data source change, so an offline UUID from an earlier path never
        // applies to a later online one.
        mOfflineUuid = "";
        if (path.startsWith("file://") && (path.endsWith("m3u8") || path
                .endsWith("m3u"))) {
            int endIndex = path.lastIndexOf('/');
            if (endIndex > 42) {
                mOfflineUuid = path.substring(endIndex - 36, endIndex);
                NMPLog.i(TAG, "Offline uuid: " + mOfflineUuid);
            }
        }
    }

    /**
     * When the extension gives no type, the source is set later and asynchronously, and this
     * method returns before any data source reaches the engine. The later call in
     * handleStreamContentTypeMessage passes null keys and values.
     */
    private void setDataSourceNoContentType(String path, String[] keys, String[] values) {
        int contentType = getContentTypeFromExtension(path);
        if (contentType == -1) {
            requestContentTypeAndSetDataSourceAsync(path);
        }
        // Skipped whenever the asynchronous query was started, because contentType is still -1
        // here.
        if (contentType != -1) {
            _setDataSource(path, contentType, keys, values);
        }
    }

    private int getContentTypeFromExtension(String path) {
        Uri uri = Uri.parse(path);
        String uriPath = uri.getPath();
        return ContentTypeHelper.getContentType(uriPath);
    }

    private void requestContentTypeAndSetDataSourceAsync(String path) {
        NMPLog.i(TAG, "Enter");
        QueryStreamTypeTask queryStreamTypeTask =
                new QueryStreamTypeTask(mOnStreamTypeReportedListener);
        queryStreamTypeTask.execute(path);
        NMPLog.i(TAG, "Leave");
    }

    /**
     * File descriptor data sources are not supported; this method does nothing.
     *
     * @param fd the FileDescriptor for the file you want to play
     */
    @Override
    public void setDataSource(FileDescriptor fd) {
    }

    /**
     * File descriptor data sources are not supported; this method does nothing.
     *
     * @param fd     the FileDescriptor for the file you want to play
     * @param offset the offset into the file where the data to be played starts, in bytes
     * @param length the length in bytes of the data to be played
     */
    @Override
    public void setDataSource(FileDescriptor fd, long offset, long length) {
    }

    /**
     * Starts or resumes playback. If playback had previously been paused,
     * playback will continue from where it was paused. If playback had been
     * stopped, or never started before, playback will start at the beginning.
     */
    @Override
    public void start() {
        NMPLog.i(TAG, "Enter");
        // The wake lock is taken before the engine starts. Subtitle timing starts after it.
        stayAwake(true);
        _start();
        mSubtitleController.start();
        NMPLog.i(TAG, "Leave");
    }

    /**
     * Stops playback after playback has been stopped or paused.
     */
    @Override
    public void stop() {
        NMPLog.i(TAG, "Enter");
        // Until the next MEDIA_SET_VIDEO_SIZE, getVideoWidth() and getVideoHeight() return 0.
        mVideoWidth = 0;
        mVideoHeight = 0;

        stayAwake(false);
        _stop();
        mSubtitleController.reset();
        NMPLog.i(TAG, "Leave");
    }

    /**
     * Pauses playback. Call start() to resume.
     */
    @Override
    public void pause() {
        NMPLog.i(TAG, "Enter");
        stayAwake(false);
        _pause();
        mSubtitleController.pause();
        NMPLog.i(TAG, "Leave");
    }

    /**
     * Sets the wake lock mode used while playing. Any previous wake lock is
     * released and replaced; if it was held, the new one is acquired.
     *
     * @param context the Context to be used for the instantiation of the PowerManager
     * @param mode    the power/wake lock mode to set
     * @see android.os.PowerManager
     */
    @Override
    public void setWakeMode(Context context, int mode) {
        // The held state carries over, so changing the mode during playback keeps the device awake
        // under the new lock.
        boolean wasHeld = false;
        if ((mWakeLock != null)) {
            if (mWakeLock.isHeld()) {
                wasHeld = true;
                mWakeLock.release();
            }
            mWakeLock = null;
        }

        PowerManager pm = (PowerManager) context
                .getSystemService(Context.POWER_SERVICE);
        // ON_AFTER_RELEASE is always added to the caller's mode. The lock is not reference
        // counted, so a single release() frees it however many times it was acquired.
        mWakeLock = pm.newWakeLock(PowerManager.ON_AFTER_RELEASE | mode,
                NMPMediaPlayer.class.getName());
        mWakeLock.setReferenceCounted(false);
        if (wasHeld) {
            mWakeLock.acquire();
        }
    }

    /**
     * Control whether we should use the attached SurfaceHolder to keep the
     * screen on while playing.
     *
     * @param screenOn Supply true to keep the screen on, false to allow it to
     *                 turn off.
     */
    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        // The flag is stored even without a SurfaceHolder, and it takes effect once setDisplay
        // supplies one.
        if (mScreenOnWhilePlaying != screenOn) {
            if (screenOn && mSurfaceHolder == null) {
                NMPLog.w(
                        TAG,
                        "setScreenOnWhilePlaying(true) is ineffective without a SurfaceHolder");
            }
            mScreenOnWhilePlaying = screenOn;
            updateSurfaceScreenOn();
        }
    }

    /**
     * Acquires or releases the wake lock and updates the keep-screen-on state.
     *
     * @param awake true to stay awake, false otherwise.
     */
    private void stayAwake(boolean awake) {
        // Before setWakeMode is called there is no wake lock, and only the keep-screen-on state is
        // updated.
        if (mWakeLock != null) {
            if (awake && !mWakeLock.isHeld()) {
                mWakeLock.acquire();
            } else if (!awake && mWakeLock.isHeld()) {
                mWakeLock.release();
            }
        }
        mStayAwake = awake;
        updateSurfaceScreenOn();
    }

    private void updateSurfaceScreenOn() {
        if (mSurfaceHolder != null) {
            NMPLog.i(TAG, "mScreenOnWhilePlaying: " + mScreenOnWhilePlaying + " , mStayAwake " + mStayAwake);
            // The screen is kept on only while both flags are true. For example,
            // setScreenOnWhilePlaying(true) followed by pause() turns it off, and start() turns it
            // back on.
            mSurfaceHolder.setKeepScreenOn(mScreenOnWhilePlaying && mStayAwake);
        }

    }

    /**
     * Returns the width of the video.
     *
     * @return the width of the video, or 0 if there is no video, no display
     * surface was set, or the width has not been determined yet. The
     * {@code OnVideoSizeChangedListener} can be registered via
     * {@link #setOnVideoSizeChangedListener(OnVideoSizeChangedListener)}
     * to provide a notification
     * <p>
     * {@code OnVideoSizeChangedListener} to get the video size once it
     * is available.
     */
    @Override
    public int getVideoWidth() {
        return mVideoWidth;
    }

    /**
     * Returns the height of the video.
     *
     * @return the height of the video, or 0 if there is no video, no display
     * surface was set, or the height has not been determined yet. The
     * {@code OnVideoSizeChangedListener} can be registered via
     * {@link #setOnVideoSizeChangedListener(OnVideoSizeChangedListener)}
     * to provide a notification
     * <p>
     * {@code OnVideoSizeChangedListener} to get the video size once it
     * is available.
     */
    @Override
    public int getVideoHeight() {
        return mVideoHeight;
    }

    /**
     * Gets the current playback position.
     *
     * @return the current position in milliseconds
     */
    @Override
    public native int getCurrentPosition();

    /**
     * Gets the duration of the file.
     *
     * @return the duration in milliseconds
     */
    @Override
    public native int getDuration();

    /**
     * Returns true if the internal player engine is currently playing a source.
     *
     * @return wheter of not the internal player engine is playing a source.
     */
    @Override
    public native boolean isPlaying();

    /**
     * Seeks to specified time position, clamped to the seekable range.
     *
     * @param msec the offset in milliseconds from the start to seek to
     */
    @Override
    public void seekTo(int msec) {
        NMPLog.i(TAG, "Enter with milliseconds: " + msec);
        int seekTo = msec;

        // Clamps the target into the seekable range. For example, with range [0, 60000],
        // seekTo(75000) becomes 60000 and seekTo(-5) becomes 0. When the range is still {0, 0},
        // every seek goes to 0.
        long[] seekableRange = getSeekableRangeInfo();
        if (seekTo < seekableRange[0]) {
            seekTo = (int) seekableRange[0];
        } else if (seekTo > seekableRange[1]) {
            seekTo = (int) seekableRange[1];
        }
        _seekTo(seekTo);
        mSubtitleController.seekTo(seekTo);

        NMPLog.i(TAG, "Leave");
    }

    /**
     * Releases resources associated with this MediaPlayer object. It is
     * considered good practice to call this method when you're done using the
     * MediaPlayer. In particular, whenever an Activity of an application is
     * paused (its onPause() method is called), or stopped (its onStop() method
     * is called), this method should be invoked to release the MediaPlayer
     * object, unless the application has a special need to keep the object
     * around. In addition to unnecessary resources (such as memory and
     * instances of codecs) being held, failure to call this method immediately
     * if a MediaPlayer object is no longer needed may also lead to continuous
     * battery consumption for mobile devices, and playback failure for other
     * applications if no multiple instances of the same codec are supported on
     * a device. Even if multiple instances of the same codec are supported,
     * some performance degradation may be expected when unnecessary multiple
     * instances are used at the same time.
     */
    @Override
    public void release() {
        // Listeners are cleared before the engine is released, so messages still queued find no
        // listener to call. mSubtitleController and mTracks become null, so start, stop, pause,
        // seekTo, reset and the track methods must not be called afterwards.
        NMPLog.i(TAG, "Enter");
        stayAwake(false);
        updateSurfaceScreenOn();
        mOnPreparedListener = null;
        mOnBufferingUpdateListener = null;
        mOnCompletionListener = null;
        mOnSeekCompleteListener = null;
        mOnErrorListener = null;
        mOnInfoListener = null;
        mOnVideoSizeChangedListener = null;
        mSubtitleController = null;
        mTracks = null;
        NetworkStatistics.setINetworkInnerListener(null);
        PlaybackStatistics.setPlaybackInnerListener(null);
        RenderingStatistics.setRenderingInnerListener(null);
        StatisticHelper.dataClear();
        super.release();
        _release();

        NMPLog.i(TAG, "Leave");
    }

    private native void _release();

    /**
     * Resets the MediaPlayer to its uninitialized state. After calling this
     * method, you will have to initialize it again by setting the data source
     * and calling prepare().
     */
    @Override
    public void reset() {
        // Queued handler messages are removed, so events from the previous source are not
        // delivered after the reset. mTracks becomes an empty array, not null, so
        // getNMPTrackInfo() keeps working.
        NMPLog.i(TAG, "Enter");
        stayAwake(false);
        _reset();
        mSubtitleController.reset();
        mTracks = new NMPTrackInfo[0];
        StatisticHelper.dataClear();
        if (mEventHandler != null) {
            mEventHandler.removeCallbacksAndMessages(null);
        }

        NMPLog.i(TAG, "Leave");
    }

    /**
     * Not supported; this method does nothing.
     *
     * @param streamtype the audio stream type
     */
    @Override
    public void setAudioStreamType(int streamtype) {
    }

    /**
     * Looping is not supported; this method does nothing.
     *
     * @param looping whether to loop or not
     */
    @Override
    public void setLooping(boolean looping) {
    }

    /**
     * Looping is not supported.
     *
     * @return always false
     */
    @Override
    public boolean isLooping() {
        return false;
    }

    /**
     * Sets the music stream volume to the average of the two values, clamped
     * to the range of the stream.
     *
     * @param leftVolume  left volume scalar
     * @param rightVolume right volume scalar
     */
    @Override
    public void setVolume(float leftVolume, float rightVolume) {

        AudioManager am = (AudioManager) mContext
                .getSystemService(Context.AUDIO_SERVICE);
        // The two values are averaged and truncated to a stream volume index, not treated as 0..1
        // scalars. For example, (7, 4) gives 5, and (1.0, 1.0) gives 1. The result is clamped to
        // [0, max] and changes the device's music stream volume, not this player alone.
        int vol = (int) ((leftVolume + rightVolume) / 2);
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (vol > max) {
            vol = max;
        }
        if (vol < 0) {
            vol = 0;
        }
        am.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);
    }

    /**
     * Not supported; this method does nothing.
     *
     * @param sessionId the audio session ID.
     */
    @Override
    public void setAudioSessionId(int sessionId) {
    }

    /**
     * Audio session IDs are not supported.
     *
     * @return always 0
     */
    @Override
    public int getAudioSessionId() {
        return 0;
    }

    /**
     * Auxiliary effects are not supported; this method does nothing.
     *
     * @param effectId system wide unique id of the effect to attach
     */
    @Override
    public void attachAuxEffect(int effectId) {
    }

    /**
     * Auxiliary effects are not supported; this method does nothing.
     *
     * @param level send level scalar
     */
    @Override
    public void setAuxEffectSendLevel(float level) {
    }

    /**
     * Not supported; this method does nothing.
     *
     * @param next the next MediaPlayer
     */
    @Override
    public void setNextMediaPlayer(MediaPlayer next) {
    }

    // Tracks of type 3 are kept only for encode types 1 to 6; all other tracks are kept.
    private ArrayList<NMPTrackInfo> removeUnsupportedTracks(NMPTrackInfo[] xTracks) {
        // Keeps the original NMPTrackInfo objects and their order. getInternalTrackIndex depends
        // on this to map a merged index back to the native index.
        ArrayList<NMPTrackInfo> filteredList = new ArrayList<NMPTrackInfo>();
        for (int i = 0; i < xTracks.length; i++) {
            NMPTrackInfo track = xTracks[i];
            if (track.getTrackType() == 3) {
                switch (track.getEncodeType()) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        filteredList.add(track);
                        break;
                    default:
                        break;
                }
            } else {
                filteredList.add(track);
            }
        }
        return filteredList;
    }

    /**
     * Returns the list of NMP track information.
     *
     * @return an array of NMP track information associated with all the
     * tracks in the current source.
     */
    public NMPTrackInfo[] getNMPTrackInfo() {

        NMPLog.d(TAG, "Enter");

        ArrayList<NMPTrackInfo> trackList;
        trackList = removeUnsupportedTracks(mTracks);
        // External tracks are appended after the native ones, so adding a subtitle source never
        // shifts the indexes of native tracks.
        final ArrayList<NMPTrackInfo> externalTracks = mSubtitleController.getTracks();
        if (!externalTracks.isEmpty()) {
            NMPLog.i(TAG, "add external tracks");
            trackList.addAll(externalTracks);
        }

        NMPTrackInfo[] tracks = trackList.toArray(
                new NMPTrackInfo[trackList.size()]);

        NMPLog.d(TAG, "Leave with track infos: " + tracks);
        return tracks;
    }

    /**
     * Selects a track.
     *
     * @param index the index of the track to be selected, as returned by
     *              {@link NMPMediaPlayer#getNMPTrackInfo()}.
     */
    @Override
    public void selectTrack(int index) {
        NMPLog.d(TAG, "Enter with ( " + index + " )");

        // Bounds are checked against the merged native and external list, the same list
        // selectOrDeselectTrack indexes.
        if (index < 0 || index >= getNMPTrackInfo().length) {
            NMPLog.e(TAG, "Leave with invalid track index");
            return;
        }

        selectOrDeselectTrack(index, true);

        NMPLog.d(TAG, "Leave");
    }

    /**
     * Deselects a track.
     *
     * @param index the index of the track to be deselected, as returned by
     *              {@link NMPMediaPlayer#getNMPTrackInfo()}.
     * @see #getNMPTrackInfo()
     */
    @Override
    public void deselectTrack(int index) {
        NMPLog.d(TAG, "Enter with ( " + index + " )");

        if (index < 0 || index >= getNMPTrackInfo().length) {
            NMPLog.e(TAG, "Leave with invalid track index");
            return;
        }

        selectOrDeselectTrack(index, false);

        NMPLog.d(TAG, "Leave");
    }

    /**
     * Uses reference equality. This works because removeUnsupportedTracks keeps the very objects
     * of mTracks. A track that is not found (-1) must be an external subtitle track.
     */
    private int getInternalTrackIndex(NMPTrackInfo track) {
        for (int i = 0; i < mTracks.length; i++) {
            if (track == mTracks[i]) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The index refers to the merged list from getNMPTrackInfo(), which holds the filtered native
     * tracks first and the external subtitle tracks after them. It is not an index into mTracks.
     * The list is rebuilt here, so it must not change between the bounds check in the caller and
     * this lookup.
     */
    private void selectOrDeselectTrack(int index, boolean select) {
        NMPTrackInfo[] tracks = getNMPTrackInfo();
        NMPTrackInfo selectedTrack = tracks[index];
        final int internalTrackIndex = getInternalTrackIndex(selectedTrack);

        // External tracks are handled by the subtitle controller. A change is announced through
        // the same MEDIA_INFO / TRACKS_CHANGED message the engine path uses, so the handler
        // refreshes track info and then calls onInfo.
        if (internalTrackIndex == -1) {
            boolean ret = mSubtitleController.selectOrDeselectTrack(selectedTrack, select);
            if (ret && mEventHandler != null) {
                Message m = mEventHandler.obtainMessage(MEDIA_INFO,
                        MEDIA_INFO_METADATA_UPDATE,
                        MEDIA_INFO_METADATA_EXTRA_TRACKS_CHANGED, null);
                mEventHandler.sendMessage(m);
            }
        } else {
            _selectOrDeselectTrack(internalTrackIndex, select);
        }
    }

    /**
     * Not supported; this method does nothing. Use
     * {@link #addSubtitleSource(String, String, String)} instead.
     *
     * @param path     The file path of external timed text source file.
     * @param mimeType The mime type of the file.
     */
    @Override
    public void addTimedTextSource(String path, String mimeType) {
    }

    /**
     * Not supported; this method does nothing.
     *
     * @param context
     * @param uri      The Uri of the file.
     * @param mimeType The mime type of the file.
     */
    @Override
    public void addTimedTextSource(Context context, Uri uri, String mimeType) {
    }

    /**
     * Not supported; this method does nothing.
     *
     * @param fd       the FileDescriptor of the timed text file.
     * @param mimeType The mime type of the file.
     */
    @Override
    public void addTimedTextSource(FileDescriptor fd, String mimeType) {
    }

    /**
     * Not supported; this method does nothing.
     *
     * @param fd       the FileDescriptor of the timed text file.
     * @param offset   the offset into the file where the data starts, in bytes.
     * @param length   the length in bytes of the data.
     * @param mimeType The mime type of the file.
     */
    @Override
    public void addTimedTextSource(FileDescriptor fd, long offset, long length, String mimeType) {
    }

    @Override
    protected void finalize() {
        // The engine is finalized before the superclass finalizer runs.
        _nativeFinalize();
        super.finalize();
    }

    public void surfaceChanged(int viewW, int viewH) {
        _surfaceChanged(viewW, viewH);
    }

    /**
     * Gives the seekable range information in milliseconds.
     * May be useful to provide user friendly interface.
     *
     * @return holder of minimum and maximum seekable range in milliseconds
     */
    public long[] getSeekableRangeInfo() {
        long[] seekableRange = {0, 0};
        // A non-empty offline UUID switches the range source from the native engine to the shared
        // preferences file keyed by that UUID. The offline range always starts at 0.
        if (!mOfflineUuid.isEmpty()) {
            SharedPreferences mPref = mContext.getSharedPreferences(PREFS_OFFLINE_CONTENTS, Context
                    .MODE_MULTI_PROCESS);
            // The stored value is in seconds, so it is scaled to milliseconds. The 1000L keeps the
            // product in long arithmetic so large values cannot overflow int; for example, 125
            // gives 125000 ms. A missing key gives 0, so every seek is then clamped to 0.
            seekableRange[1] = mPref.getInt(mOfflineUuid, 0) * 1000L;
            NMPLog.i(TAG, "offline seekable range " + seekableRange[1]);
        } else {
            _getSeekableRangeInfo(seekableRange);
            NMPLog.i(TAG, "online seekable range: " + seekableRange[0] + " - " + seekableRange[1]);
        }
        return seekableRange;
    }

    /**
     * Sets the maximum bandwidth used by the internal player engine.
     *
     * @param maxBitrate maximum bitrate allowed for an asset to be played
     */
    public void setMaxBandwidth(int maxBitrate) {
        NMPLog.i(TAG, "Enter with bandWidth " + maxBitrate);
        _setMaxBandwidth(maxBitrate);
        NMPLog.i(TAG, "Leave");
    }

    /**
     * Sets the maximum resolution used by the internal player engine.
     * Negative values are rejected.
     *
     * @param width  maximum width allowed for an asset to be played
     * @param height maximum height allowed for an asset to be played
     */
    public void setMaxResolution(int width, int height) {
        NMPLog.i(TAG, "Enter with max resolution: " + width + "x" + height);
        // Zero is accepted and only negative values are rejected.
        if ((width < 0) || (height < 0)) {
            NMPLog.e(TAG, "Invalid width:" + width + " or height: " + height);
            return;
        }

        _setMaxResolution(width, height);
        NMPLog.i(TAG, "Leave");
    }

    /**
     * Sets the source timeout value in seconds.
     *
     * @param seconds Timeout value in seconds.
     */
    public void setSourceTimeout(int seconds) {
        NMPLog.d(TAG, "Enter with timeout " + seconds);
        _setSourceTimeout(seconds);
        NMPLog.d(TAG, "Leave");
    }

    /**
     * Gets the current source timeout value in seconds.
     *
     * @return Current Timeout value in seconds.
     */
    public int getSourceTimeout() {
        NMPLog.d(TAG, "Enter");
        final int timeout = _getSourceTimeout();
        NMPLog.d(TAG, "Leave with timeout: " + timeout + " seconds.");
        return timeout;
    }

    public native int _getSourceTimeout();

    /**
     * Enables or disables trackdown in the internal player engine.
     *
     * @param enabled Indicates target trackdown state.
     */
    public void setTrackDown(boolean enabled) {
        NMPLog.i(TAG, "Enter with enable : " + enabled);
        _setTrackDown(enabled);
        NMPLog.i(TAG, "Leave");
    }

    /**
     * Sets the ratio used by the internal player engine for trackdown.
     *
     * @param maxRatio Trackdown threshold ratio.
     */
    public void setTrackDownThreshold(float maxRatio) {
        NMPLog.d(TAG, "Enter with ratio : " + maxRatio);
        _setTrackDownThreshold(maxRatio);
        NMPLog.d(TAG, "Leave");
    }

    /**
     * Adds a subtitle source from a URL.
     * One can find the additional track in {@link #getNMPTrackInfo()} to see
     * what additional track become available after this method call.
     * Listen to the <code>onInfo</code> callback with the <code>MEDIA_INFO_METADATA_UPDATE</code> event
     * and <code>MEDIA_INFO_METADATA_EXTRA_TRACKS_CHANGED</code> extra value
     * to know when the track info object is updated.
     *
     * @param url      The url of the external subtitle file.
     * @param mimeType The mime type of the file. Only "application/x-subrip" is supported.
     * @param language The language of the file.
     * @return false if the mime type is not supported, otherwise the result of starting the download.
     */
    public boolean addSubtitleSource(String url, String mimeType, String language) {
        NMPLog.d(TAG, "Enter with xLanguage: " + language + " , mimeType:" + mimeType);
        final boolean val;
        if (mimeType != null && "application/x-subrip".equalsIgnoreCase(mimeType)) {
            // The language travels as download user data and comes back as userData in
            // onDownLoadComplete. The mime type comparison ignores case.
            val = Downloader.start(url, mOnDownLoadCompleteListener, language);
            NMPLog.d(TAG, "Leave with " + val);
        } else {
            NMPLog.e(TAG, "Leave with invalid mimeType");
            val = false;
        }
        return val;
    }

    /**
     * Adds a subtitle source from byte Array.
     * One can find the additional track in {@link #getNMPTrackInfo()} to see
     * what additional track become available after this method call.
     * Listen to the <code>onInfo</code> callback with the <code>MEDIA_INFO_METADATA_UPDATE</code> event
     * and <code>MEDIA_INFO_METADATA_EXTRA_TRACKS_CHANGED</code> extra value
     * to know when the track info object is updated.
     *
     * @param content  The content of the subtitle file as an array of bytes.
     * @param mimeType The mime type of the content. Only "application/x-subrip" is supported.
     * @param language The language of the file.
     * @return true only if the mime type is supported and captions were parsed.
     */
    public boolean addSubtitleSource(byte[] content, String mimeType, String language) {
        NMPLog.d(TAG, "Enter with xLanguage: " + language + " , mimeType:" + mimeType);
        final boolean ret;

        if (mimeType != null && "application/x-subrip".equalsIgnoreCase(mimeType)) {
            ret = handleSRTContent(language, content);
            NMPLog.e(TAG, "Leave with " + ret);
        } else {
            NMPLog.e(TAG, "Leave with invalid mimeType");
            ret = false;
        }
        return ret;
    }

    /**
     * Returns the current date and time corresponding to the current playback
     * position in the stream, as indicated in the #EXT-X-PROGRAM-DATE-TIME.
     *
     * @return Current date, or null if it is not available.
     */
    public Date getCurrentDate() {
        final String currentDate = _getProgramDateTime();
        // The engine reports no program date either as null or as the string "0".
        if (currentDate == null || "0".equals(currentDate)) {
            return null;
        } else {
            return generateDatebyFormat(currentDate);
        }
    }

    /**
     * The pattern is chosen by whether a 'Z' and a '.' appear anywhere in the string. With 'Z' it
     * is matched literally and read as UTC. Without 'Z' a numeric offset such as +0100 must follow
     * the seconds. The '.' selects a three-digit millisecond field.
     */
    protected Date generateDatebyFormat(String currentDate) {
        int indexZ = currentDate.indexOf('Z');
        int indexDot = currentDate.indexOf('.');

        String format;
        if (indexZ == -1) {
            if (indexDot == -1) {
                format = "yyyy-MM-dd'T'HH:mm:ssZ";
            } else {
                format = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
            }
        } else {
            if (indexDot == -1) {
                format = "yyyy-MM-dd'T'HH:mm:ss'Z'";
            } else {
                format = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
            }
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = null;
        // A string that fits none of the patterns yields null, the same result as "no date
        // available".
        try {
            date = sdf.parse(currentDate);
        } catch (ParseException e) {
            // Nothing to do here, date will be null.
        }
        return date;
    }

    /**
     * Returns the statistics number
     *
     * @param id The identifier of statistic to get.
     * @return Statistic as number.
     */
    private native int _getStatisticNumber(int id);

    /**
     * Returns the statistics string
     *
     * @param id The identifier of statistic to get.
     * @return Statistic as string.
     */
    private native String _getStatisticString(int id);

    /**
     * Returns false when no captions were parsed or the player has been released. On success the
     * TRACKS_CHANGED info makes the handler refresh track info and call onInfo.
     */
    private boolean handleSRTContent(String language, byte[] data) {
        NMPLog.d(TAG, "Enter with language: " + language);
        boolean ret = false;
        NMPTimedText[] texts = SRTParser.parseCaptions(data);
        if (texts.length > 0 && mSubtitleController != null) {
            ret = true;
            mSubtitleController.addTimedTexts(language, texts);
            if (mEventHandler != null) {
                Message m = mEventHandler.obtainMessage(MEDIA_INFO,
                        MEDIA_INFO_METADATA_UPDATE,
                        MEDIA_INFO_METADATA_EXTRA_TRACKS_CHANGED, null);
                mEventHandler.sendMessage(m);
            }
        }
        NMPLog.d(TAG, "Leave with " + ret);
        return ret;
    }

    /**
     * Register a callback to be invoked when the media source is ready for playback.
     *
     * @param listener the callback that will be run
     */
    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    /**
     * Register a callback to be invoked when the end of a media source has been reached during playback.
     *
     * @param listener the callback that will be run
     */
    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    /**
     * Register a callback to be invoked when the status of a network stream's buffer has changed.
     *
     * @param listener the callback that will be run.
     */
    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    /**
     * Register a callback to be invoked when a seek operation has been completed.
     *
     * @param listener the callback that will be run
     */
    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    /**
     * Register a callback to be invoked when the video size is known or changed.
     *
     * @param listener the callback that will be run
     */
    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    /**
     * Register a callback to be invoked when an error has happened during an
     * asynchronous operation.
     *
     * @param listener the callback that will be run
     */
    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    /**
     * Register a callback to be invoked when an info/warning is available.
     *
     * @param listener the callback that will be run
     */
    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    /**
     * Sets an encrypted callback listener.
     * The internal player engine use it to notify player of encryption information.
     *
     * @param listener EME encrypted listener
     */
    public void setOnEncryptedListener(OnEncryptedListener listener) {
        mOnEncryptedListener = listener;
    }

    /**
     * Sets <code>SourceMetadataListener</code> reference of NMPVideoView through this NMPMediaPlayer.
     *
     * @param listener Listener that provide source metadata
     */
    public void setSourceMetadataListener(NMPVideoView.SourceMetadataListener listener) {
        mOnSourceMetadataListener = listener;
    }

    /**
     * Register a callback to be invoked when a timed text is available for display.
     *
     * @param listener the callback that will be run
     */
    public void setOnTimedTextListener(OnTimedTextListener listener) {
        mOnTimedTextListener = listener;
    }

    /**
     * Sets a usage rules callback listener.  The internal player engine use it to notify player about the protection level
     * of the audio and video pipelines.
     *
     * @param listener OnUsageRulesListener object
     */
    public void setOnUsageRulesListener(OnUsageRulesListener listener) {
        mOnUsageRulesListener = listener;
    }


    /**
     * Notifies the internal player engine of an output device connection or disconnection.
     *
     * @param routerType The router type.
     * @param add        true if a new router was connected, false if router was disconnected.
     * @param secure     true if the outputDevice is secure
     */
    public void routerStatusChanged(int routerType, boolean add, boolean secure) {
        _routerStatusNotify(routerType, add, secure);
    }

    /**
     * Register a callback to be invoked when a timed metadata is available for display.
     *
     * @param listener the callback that will be run
     */
    public void setOnTimedMetaDataAvailableListener(OnNMPTimedMetadataAvailableListener listener) {
        mOnTimedMetadataAvailableListener = listener;
    }

    /**
     * Stores the given array itself, so later changes to it show up in mTracks.
     */
    private void copyTrackInfo(NMPTrackInfo[] tracks) {
        mTracks = tracks;
    }

    /**
     * Re-posts every engine event to the event handler, so listeners always run on the handler's
     * looper. If the weak reference has been cleared, this instance is used instead.
     */
    private void postEventFromNative(Object mediaplayer_ref, int what,
                                     int arg1, int arg2, Object obj) {
        NMPLog.d(TAG, "Enter with " + what);
        NMPMediaPlayer mp = (NMPMediaPlayer) ((WeakReference) mediaplayer_ref)
                .get();
        if (mp == null) {
            NMPLog.e(TAG, "mp == null, assigning to 'this'");
            mp = this;
        }

        if (mp.mEventHandler != null) {
            Message m = mp.mEventHandler.obtainMessage(what, arg1, arg2, obj);
            mp.mEventHandler.sendMessage(m);
        }
        NMPLog.d(TAG, "Leave");
    }

    // native messaging methods

    private class EventHandler extends Handler {
        private NMPMediaPlayer mMediaPlayer;

        public EventHandler(NMPMediaPlayer mp, Looper looper) {
            super(looper);
            mMediaPlayer = mp;
        }

        @Override
        public void handleMessage(Message msg) {
            NMPLog.d(TAG, "Enter with msg.what: " + msg.what);
            switch (msg.what) {
                case MEDIA_PREPARED:
                    handleMediaPreparedMessage();
                    break;
                case MEDIA_PLAYBACK_COMPLETE:
                    handlePlaybackCompleteMessage();
                    break;
                case MEDIA_BUFFERING_UPDATE:
                    handleBufferingUpdateMessage(msg);
                    break;
                case MEDIA_SEEK_COMPLETE:
                    handleSeekCompleteMessage();
                    break;
                case MEDIA_SET_VIDEO_SIZE:
                    handleSetVideoSizeMessage(msg);
                    break;
                case MEDIA_STARTED:
                case MEDIA_PAUSED:
                case MEDIA_STOPPED:
                case MEDIA_SKIPPED:
                    // ignored
                    break;
                case MEDIA_ERROR:
                    handleMediaErrorMessage(msg);
                    break;
                case MEDIA_INFO:
                    handleMediaInfoMessage(msg);
                    break;
                case MEDIA_TIMED_TEXT:
                case MEDIA_SUBTITLE_DATA:
                    handleSubtitleMessage(msg);
                    break;
                case MEDIA_STATISTIC:
                    handleMediaStatisticMessage(msg);
                    break;
                case MEDIA_ENCRYPTED:
                    handleMediaEncryptedMessage(msg);
                    break;
                case MEDIA_OUTPUT_ACCESS_STATUS:
                    handleMediaOutputAccessStatusMessage(msg);
                    break;
                case MEDIA_STREAM_CONTENT_TYPE:
                    handleStreamContentTypeMessage(msg);
                    break;
                case MEDIA_SOURCE_METADATA:
                    handleMediaMetadataMessage(msg);
                    break;
                case MEDIA_NOP: // interface test message - ignore
                    break;
                default:
                    NMPLog.e(TAG, "Unknown message type " + msg.what);
            }
            NMPLog.d(TAG, "Leave");
        }

        private void handleMediaMetadataMessage(Message msg) {
            if (mOnSourceMetadataListener != null) {
                mOnSourceMetadataListener.onMetadataChanged((String) msg.obj);
            }
        }

        /**
         * _getTrackInfo() is called before onPrepared, so a listener that queries tracks does so
         * after the refresh request.
         */
        private void handleMediaPreparedMessage() {
            _getTrackInfo();
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(mMediaPlayer);
            }
        }

        /**
         * The null check covers events that arrive after release(). The wake lock is released only
         * after the listener returns.
         */
        private void handlePlaybackCompleteMessage() {
            if (mSubtitleController != null) {
                mSubtitleController.reset();
            }

            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mMediaPlayer);
            }
            stayAwake(false);
        }

        private void handleBufferingUpdateMessage(Message msg) {
            if (mOnBufferingUpdateListener != null) {
                mOnBufferingUpdateListener.onBufferingUpdate(mMediaPlayer, msg.arg1);
            }
        }

        private void handleSeekCompleteMessage() {
            if (mOnSeekCompleteListener != null) {
                mOnSeekCompleteListener.onSeekComplete(mMediaPlayer);
            }
            if (isPlaying()) {
                mSubtitleController.start();
            }
        }

        /**
         * The size is stored before the listener runs, so getVideoWidth() and getVideoHeight()
         * inside the callback already return the new values.
         */
        private void handleSetVideoSizeMessage(Message msg) {
            mVideoWidth = msg.arg1;
            mVideoHeight = msg.arg2;
            if (mOnVideoSizeChangedListener != null) {
                mOnVideoSizeChangedListener.onVideoSizeChanged(mMediaPlayer,
                        msg.arg1, msg.arg2);
            }
            PlaybackStatistics.resolutionChanged(msg.arg1, msg.arg2);
        }

        /**
         * As with MediaPlayer, onCompletion follows an error only when onError is missing or
         * returns false. The wake lock is always released.
         */
        private void handleMediaErrorMessage(Message msg) {
            NMPLog.e(TAG, "Error (" + msg.arg1 + "," + msg.arg2 + ")");
            boolean errorWasHandled = false;
            if (mOnErrorListener != null) {
                errorWasHandled = mOnErrorListener.onError(mMediaPlayer, msg.arg1,
                        msg.arg2);
            }
            if (mOnCompletionListener != null && !errorWasHandled) {
                mOnCompletionListener.onCompletion(mMediaPlayer);
            }
            stayAwake(false);
        }

        /**
         * The GET_* ids are only queried through _getStatisticNumber and _getStatisticString, so
         * they are ignored when they arrive as events. The other ids are pushed into the
         * statistics classes.
         */
        private void handleMediaStatisticMessage(Message msg) {
            NMPLog.d(TAG, "Statistics (" + msg.arg1 + ")");

            switch (msg.arg1) {
                case MEDIA_STATISTIC_GET_URL:
                    break;
                case MEDIA_STATISTIC_GET_FINAL_URL:
                    break;
                case MEDIA_STATISTIC_GET_FINAL_IP:
                    break;
                case MEDIA_STATISTIC_GET_BYTES_DOWNLOADED:
                    break;
                case MEDIA_STATISTIC_GET_DOWNLOAD_BITRATE:
                    break;
                case MEDIA_STATISTIC_GET_DOWNLOAD_BITRATE_AVG:
                    break;
                case MEDIA_STATISTIC_GET_BUFFERED_DURATION:
                    break;
                case MEDIA_STATISTIC_GET_FRAMES_PER_SECOND:
                    break;
                case MEDIA_STATISTIC_GET_FRAMES_PER_SECOND_NOMINAL:
                    break;
                case MEDIA_STATISTIC_GET_FRAME_DROPS:
                    break;
                case MEDIA_STATISTIC_GET_FRAME_DROPS_PER_SECOND:
                    break;
                case MEDIA_STATISTIC_AVAILABLE_BITRATES_CHANGE:
                    // obj must be an int[] for this id. The URL_CHANGE and HTTP_PROCESSING cases
                    // likewise need a non-null obj of the matching type.
                    int[] availableBitrates = (int[]) msg.obj;
                    NMPLog.d(TAG, "bitrates number: " + availableBitrates.length);
                    for (int bitrate : availableBitrates) {
                        NMPLog.w(TAG, "bitrate: " + bitrate);
                    }
                    NetworkStatistics.availableBitratesChanged(availableBitrates);
                    break;
                case MEDIA_STATISTIC_SELECTED_BITRATE_CHANGE:
                    NMPLog.d(TAG, "bitrate " + msg.arg2);
                    NetworkStatistics.selectedBitrateChanged(msg.arg2);
                    break;
                case MEDIA_STATISTIC_URL_CHANGE:
                    NMPLog.d(TAG, msg.obj.toString());
                    NetworkStatistics.urlChanged(msg.obj.toString());
                    break;
                case MEDIA_STATISTIC_STREAM_BITRATE_CHANGE:
                    PlaybackStatistics.streamBitrateChanged(msg.arg2);
                    break;
                case MEDIA_STATISTIC_ERROR_CHANGED:
                    NMPLog.d(TAG, "MEDIA_STATISTIC_ERROR_CHANGED ");
                    NetworkStatistics.errorChanged();
                    break;
                case MEDIA_STATISTIC_HTTP_PROCESSING:
                    NMPLog.d(TAG, "MEDIA_STATISTIC_HTTP_PROCESSING ");
                    NetworkStatistics
                            .httpProcessingEnded((HTTPProcessing) msg.obj);
                    break;
                default:
                    break;
            }
        }

        /**
         * TRACKS_CHANGED refreshes track info before onInfo is called. This covers both engine
         * events and the local posts from external subtitle changes.
         */
        private void handleMediaInfoMessage(Message msg) {
            NMPLog.i(TAG, "Info (" + msg.arg1 + "," + msg.arg2 + ")");
            switch (msg.arg1) {
                case MEDIA_INFO_METADATA_UPDATE:
                    switch (msg.arg2) {
                        case MEDIA_INFO_METADATA_EXTRA_TRACKS_CHANGED:
                            _getTrackInfo();
                            break;

                        default:
                            break;
                    }
                default:
                    break;
            }
            if (mOnInfoListener != null) {
                mOnInfoListener.onInfo(mMediaPlayer, msg.arg1, msg.arg2);
            }
        }

        /**
         * arg1 tells timed text apart from ID3 metadata. For ID3, obj must be a byte[] and arg2
         * carries the timestamp, widened to long.
         */
        private void handleSubtitleMessage(Message msg) {
            switch (msg.arg1) {
                case MEDIA_METADATA_TIMED_TEXT:
                    if (mOnTimedTextListener != null) {
                        mOnTimedTextListener.onTimedText(mMediaPlayer, (NMPTimedText) msg.obj);
                    }
                    break;
                case MEDIA_METADATA_ID3_TAG:
                    byte metadata[] = ((byte[]) msg.obj);
                    long timeStamp = msg.arg2;
                    NMPLog.i(TAG, "MEDIA_METADATA_ID3_TAG size " + metadata.length);
                    NMPTimedMetaData data = new NMPTimedMetaData(metadata, timeStamp);
                    if (mOnTimedMetadataAvailableListener != null) {
                        mOnTimedMetadataAvailableListener.onTimedMetaDataAvailable(mMediaPlayer, data);
                    }
                    break;
                default:
                    break;
            }
        }

        private void handleMediaEncryptedMessage(Message msg) {
            if (mOnEncryptedListener != null) {
                mOnEncryptedListener.onEncrypted((ArrayList) msg.obj);
            }
        }

        private void handleMediaOutputAccessStatusMessage(Message msg) {
            NMPLog.d(TAG, "MEDIA_OUTPUT_ACCESS_STATUS: ");
            ControlInfo controlInfo = (ControlInfo) msg.obj;
            if (mOnUsageRulesListener != null) {
                mOnUsageRulesListener.onNativeOutputControlAccessStatusChanged(controlInfo);
            }
        }

        /**
         * Runs on the handler's looper once the asynchronous type query has answered.
         */
        private void handleStreamContentTypeMessage(Message msg) {
            NMPLog.i(TAG, "MEDIA_STREAM_CONTENT_TYPE");
            QueryStreamTypeTask.StreamTypeData streamTypeData =
                    (QueryStreamTypeTask.StreamTypeData) msg.obj;
            int streamType = streamTypeData.getStreamType();
            // -1 means the query found no type. In that case no data source is set and no listener
            // is told.
            if (streamType != -1) {
                _setDataSource(streamTypeData.getPath(), streamType,
                        null, null);
            }
        }
    }

    private native void _pause();

    private native void _routerStatusNotify(int routerType, boolean add, boolean secure);

    private native void _seekTo(int msec);

    private native void _selectOrDeselectTrack(int index, boolean select);

    private native void _setDataSource(String path, int contentType, String[] keys,
                                       String[] values);

    private native void _setMaxBandwidth(int maxBitrate);

    private native void _setMaxResolution(int maxWidth, int maxHeight);

    private native void _setSourceTimeout(int maxTimeOut);

    private native void _setTrackDown(boolean enabled);

    private native void _setTrackDownThreshold(float ratio);

    private native void _setVideoSurface(Surface surface);

    private native void _surfaceChanged(int viewW, int viewH);

    private native void _resetVideoSurface();

    private native void _getTrackInfo();

    private native void _reset();

    private native void _start();

    private native void _stop();

    private native void _getSeekableRangeInfo(long[] seekableRange);

    private native String _getProgramDateTime();

    private final native void _nativeSetup(Object mediaplayerThis, Object bundle);

    private final native void _nativeFinalize();

    @Override
    public native void prepare();

    @Override
    public native void prepareAsync();

    /**
     * Sets the debug log settings of the internal player engine.
     *
     * @param module
     *         the module to configure.
     * @param level
     *         the log level.
     * @param enable
     *         1 for enable, 0 for disable.
     * @return the result reported by the internal player engine.
     */
    public native int setDebugLogs(int module, int level, int enable);

    // end of native messaging methods

    public interface OnNMPTimedMetadataAvailableListener {
        /**
         * Called when {@link NMPMediaPlayer} has found a timed metadata
         * instance.
         *
         * @param mp       the MediaPlayer associated with this callback
         * @param metadata the timed metadata received
         */
        void onTimedMetaDataAvailable(MediaPlayer mp, NMPTimedMetaData metadata);
    }

    /**
     * Interface definition of a callback to be invoked when a timed text
     * is available for display.
     */
    public interface OnTimedTextListener {
        /**
         * Called to indicate an avaliable timed text
         *
         * @param mp    the MediaPlayer associated with this callback
         * @param text  the timed text sample which contains the text
         *              needed to be displayed and the display format.
         */
        public void onTimedText(MediaPlayer mp, NMPTimedText text);
    }

    /**
     * This initializer runs before the constructor body, and the constructor replaces the map with
     * the result of getAudioInfo.
     */
    Map<String, String> mAudioDeviceInfo = new HashMap<String, String>();

    // *****START OF STATISTICS CODE*****

    private QueryStreamTypeTask.OnStreamTypeReportedListener mOnStreamTypeReportedListener =
            new QueryStreamTypeTask.OnStreamTypeReportedListener() {
                @Override
                public void onStreamTypeReported(QueryStreamTypeTask.StreamTypeData streamTypeData) {
                    NMPLog.i(TAG, "Enter with Content-Type = " + streamTypeData.getStreamType());

                    // Posted to the event handler so that _setDataSource runs on the handler's
                    // looper and not on the thread that reported the type. With no handler the
                    // result is dropped.
                    if (mEventHandler != null) {
                        Message message = mEventHandler.obtainMessage(MEDIA_STREAM_CONTENT_TYPE,
                                streamTypeData);
                        mEventHandler.sendMessage(message);
                    }

                    NMPLog.d(TAG, "Leave");
                }
            };

    // Provides the network statistics from the native player
    private INetworkInnerListener mNetworkInnerListener = new INetworkInnerListener() {

        @Override
        public String getContentUrl() {
            return _getStatisticString(MEDIA_STATISTIC_GET_URL);
        }

        @Override
        public String getFinalUrl() {
            return _getStatisticString(MEDIA_STATISTIC_GET_FINAL_URL);
        }

        @Override
        public String getFinalIPAddress() {
            return _getStatisticString(MEDIA_STATISTIC_GET_FINAL_IP);
        }

        @Override
        public int getBytesDownloaded() {
            return _getStatisticNumber(MEDIA_STATISTIC_GET_BYTES_DOWNLOADED);
        }

        @Override
        public int getDownloadBitrate() {
            return _getStatisticNumber(MEDIA_STATISTIC_GET_DOWNLOAD_BITRATE);
        }

        @Override
        public int getDownloadBitrateAverage() {
            return _getStatisticNumber(MEDIA_STATISTIC_GET_DOWNLOAD_BITRATE_AVG);
        }
    };

    // Returns the pipeline information to the PlaybackStatistics track object
    private IPlaybackInnerListener mPlaybackInnerListener = new IPlaybackInnerListener() {

        @Override
        public int getBufferedDuration() {
            return _getStatisticNumber(MEDIA_STATISTIC_GET_BUFFERED_DURATION);
        }
    };

    // Returns the Statistics Information from the video render to the
    // RenderingStatistics object
    private IRenderingInnerListener mRenderingInnerListener =
            new IRenderingInnerListener() {

                @Override
                public int getFrameDropsPerSecond() {
                    return _getStatisticNumber(MEDIA_STATISTIC_GET_FRAME_DROPS_PER_SECOND);
                }

                @Override
                public int getFrameDrops() {
                    return _getStatisticNumber(MEDIA_STATISTIC_GET_FRAME_DROPS);
                }

                @Override
                public int getFramesPerSecond() {
                    return _getStatisticNumber(MEDIA_STATISTIC_GET_FRAMES_PER_SECOND);
                }

                @Override
                public int getFramesPerSecondNominal() {
                    return _getStatisticNumber(MEDIA_STATISTIC_GET_FRAMES_PER_SECOND_NOMINAL);
                }
            };

    // *****END OF STATISTICS CODE*****
}
