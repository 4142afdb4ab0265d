/*
 * Hosts an HTML player: a web view loads a local bootstrap page, and native agents are exposed to
 * its JavaScript, most of them wrapping the shared video view. onCreate loads the SDK, prepares
 * the pak, takes a multicast lock and builds the web view and agents, in that order. The lifecycle
 * callbacks then pause and resume video, register the network receiver only while started, and
 * report lifecycle codes to the page. Key-up events are forwarded to the page's key interceptor,
 * except volume keys, which go to the video agent. Native code reaches the page only through
 * mJSBridge, which runs script on the UI thread.
 */
package dorsafen.nmp.html;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.KeyEvent;

import dorsafen.nmp.html.agents.DownloadAgent;
import dorsafen.nmp.html.agents.DrmAgent;
import dorsafen.nmp.html.agents.Netinfo;
import dorsafen.nmp.html.agents.NetworkAgent;
import dorsafen.nmp.html.agents.OutputControlAgent;
import dorsafen.nmp.html.agents.PlaybackAgent;
import dorsafen.nmp.html.agents.QosAgent;
import dorsafen.nmp.html.agents.RenderingAgent;
import dorsafen.nmp.html.agents.SecureStorageAgent;
import dorsafen.nmp.html.agents.UserAgent;
import dorsafen.nmp.html.agents.VideoAgent;
import dorsafen.nmp.html.playback.VideoViewCompanion;
import dorsafen.nmp.html.utils.IJSBridge;
import dorsafen.nmp.html.utils.PakCoreUtil;
import dorsafen.nmp.html.webview.NMPWebView;
import dorsafen.nmp.sdk.NMPLog;
import dorsafen.nmp.sdk.NMPSDK;

public class HomeActivity extends Activity {
    private static final String TAG = "HomeActivity";
    private static final String HTML_VERSION = BuildConfig.VERSION_NAME;
    private static final String BRANCH_NAME = "";
    /**
     * Loaded only on a fresh start; when a saved bundle exists, setupHTMLPlayer restores the
     * previous web view state instead.
     */
    private final String BOOTSTRAP = "file:///android_asset/bootstrap.html";

    /**
     * @brief UI which prepare a page to show video UI
     */
    private NMPWebView mWebView;
    private VideoViewCompanion mVideoViewCompanion;
    private PakCoreUtil mPakCoreUtil;

    /**
     * @brief an instance of androidDrmAgent
     */
    private DrmAgent mDrmAgent;

    /**
     * @brief an instance of videoAgent.
     */
    private VideoAgent mVideoAgent;

    /**
     * @brief an instance of playbackAgent.
     */
    private PlaybackAgent mPlaybackAgent;

    /**
     * @brief an instance of renderingAgent.
     */
    private RenderingAgent mRenderingAgent;

    /**
     * @brief an instance of userAgent.
     */
    private UserAgent mUserAgent;

    /**
     * @brief an instance of NetworkAgent.
     */
    private NetworkAgent mNetworkAgent;

    /**
     * @brief an instance of SecureStorageAgent.
     */
    private SecureStorageAgent mSecureStorageAgent;


     /**
     * @brief an instance of DownloadAgent.
     */
    private DownloadAgent mDownloadAgent;

	/**
     * @brief an instance of QoSAgent.
     */
    private QosAgent mQosAgent;

    /**
     * @brief an instance of OutputControlAgent.
     */
    private OutputControlAgent mOutputControlAgent;

    /**
     * Reference counted, so each acquire needs its own release; the single acquire in onCreate is
     * balanced by the single release in onDestroy.
     */
    private WifiManager.MulticastLock mMulticastLock;
    /**
     * @brief monitor the network state
     */
    private boolean mIsNetInfoRegistered = false;
    /**
     * Built in setupHTMLPlayer but registered only in onResume; mIsNetInfoRegistered keeps
     * register and unregister paired, because unregistering a receiver that is not registered
     * throws IllegalArgumentException.
     */
    private Netinfo mNetInfo = null;
    private IntentFilter mNetInfofilter = null;

    /**
     * if resource is paused bevore entering onPause
     */
    private boolean isPausedbeForeOnPause = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NMPLog.d(TAG, "Enter");

        super.onCreate(savedInstanceState);
        NMPSDK.load(this);

        setContentView(R.layout.main_activity);
        NMPLog.i(TAG, "Powered by NMPSDK " + NMPSDK.getSdkVersion());

        // The pak prepared here stays in use for the activity's whole life and is released in
        // onDestroy.
        mPakCoreUtil = PakCoreUtil.getPakCoreUtil();
        mPakCoreUtil.preparePak(this);
        WifiManager wm = (WifiManager)getSystemService(Context.WIFI_SERVICE);
        mMulticastLock=wm.createMulticastLock("mydebuginfo");
	mMulticastLock.setReferenceCounted(true); 

        mMulticastLock.acquire();
        // mJSBridge is set by a field initializer, which runs before onCreate, so every agent
        // built here gets a non-null bridge.
        setupHTMLPlayer(savedInstanceState);

        NMPLog.d(TAG, "Leave");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Restored by onRestoreInstanceState and also by setupHTMLPlayer, which reads the same
        // bundle when onCreate receives one.
        mWebView.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mWebView.restoreState(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        NMPLog.d(TAG, "Enter");
        NMPLog.d(TAG, "Leave");
    }

    @Override
    protected void onPause() {
        super.onPause();
        NMPLog.d(TAG, "Enter");

        // Records whether playback was already paused before the activity paused, so onResume
        // restarts only video that this lifecycle pause stopped.
        if (mVideoAgent.getPaused()){
            isPausedbeForeOnPause = true;
        }else{
            isPausedbeForeOnPause = false;
        }

        mVideoAgent.pause();
        // The page receives code 10 on pause, 0 on resume and 20 on stop.
        mUserAgent.notifyEvent(10);

        NMPLog.d(TAG, "Leave");
    }

    @Override
    protected void onResume() {
        super.onResume();

        NMPLog.d(TAG, "Enter");
        // The first onResume after onCreate or onStop registers the receiver; a repeated resume
        // without a stop skips it.
        if (!mIsNetInfoRegistered){
            NMPLog.d(TAG, "registerReceiver");
            registerReceiver(mNetInfo, mNetInfofilter);
            mIsNetInfoRegistered = true;
        }

        // If video was paused before onPause, it stays paused on return.
        if (!isPausedbeForeOnPause){
            mVideoAgent.play();
        }

        mUserAgent.notifyEvent(0);

        NMPLog.d(TAG, "Leave");
    }

    @Override
    protected void onStop() {
        super.onStop();

        NMPLog.d(TAG, "Enter");

        if (mIsNetInfoRegistered){
            NMPLog.d(TAG, "unregisterReceiver");
            unregisterReceiver(mNetInfo);
            mIsNetInfoRegistered = false;
        }

        mUserAgent.notifyEvent(20);

        NMPLog.d(TAG, "Leave");
    }

    @Override
    protected void onDestroy() {
        NMPLog.d(TAG, "Enter");

        mMulticastLock.release();
        mPakCoreUtil.releasePak(false);

        super.onDestroy();

        NMPLog.d(TAG, "Leave");
    }

    @Override
    public void onBackPressed() {
        // Precedence: leave the video UI first, then a page back-press listener, then web history,
        // and only then leave the activity.
        if (mVideoViewCompanion.onTop()) {
            NMPLog.d(TAG, "quit from video UI");
            mVideoAgent.stop();
        } else {
            // When the page has registered a back-press handler, the page decides; the activity
            // neither navigates nor finishes.
            if (mUserAgent.hasBackPressListener()) {
                mUserAgent.notifyBackPress();
            } else if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                // quit from current HTML app
                if (!mVideoViewCompanion.onTop()) {// if video ui is off screen, then set to stop.
                    NMPLog.d(TAG, "quit from video UI");
                    mVideoAgent.stop();
                }
                NMPLog.d(TAG, "quit from HTML app");
                super.onBackPressed();
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean returnValue = true;

        int action =event.getAction();
        // Only key-up events are examined; key-down and other actions always go to the default
        // dispatch.
        if (action == KeyEvent.ACTION_UP) {

            NMPLog.i(TAG, "event: " + event.toString());
            switch (event.getKeyCode()) {
                //keyCodes that we handle in KeyInterceptor.js
                //volume UP/Down/Mute should be handle in Android native interface
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_MENU:
                case KeyEvent.KEYCODE_SEARCH:
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                case KeyEvent.KEYCODE_MEDIA_REWIND:
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                case KeyEvent.KEYCODE_MEDIA_STOP:
                case KeyEvent.KEYCODE_MEDIA_CLOSE:
                case KeyEvent.KEYCODE_MEDIA_EJECT:
                case KeyEvent.KEYCODE_MEDIA_RECORD:
                    // The code is appended to the text "200", so DPAD_UP (19) calls
                    // androidKeyEvent(20019). returnValue stays true, so the event is consumed and
                    // super is skipped.
                    mWebView.loadUrl("javascript:$N.apps.core.KeyInterceptor.androidKeyEvent(200" + event.getKeyCode() + ")");
                    break;

                case KeyEvent.KEYCODE_VOLUME_UP:
                    // Volume keys are sent to the video agent and also passed to the default
                    // dispatch.
                    mVideoAgent.volumeUp();
                    returnValue = super.dispatchKeyEvent(event);
                    break;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    mVideoAgent.volumeDown();
                    returnValue = super.dispatchKeyEvent(event);
                    break;

                case KeyEvent.KEYCODE_VOLUME_MUTE:
                    mVideoAgent.volumeMute();
                    returnValue = super.dispatchKeyEvent(event);
                    break;
                default:
                    //defend for other customized keyCode define by OEMs.
                    if (event.getKeyCode() >= 300) {
                        // Codes of 300 or more are passed without the prefix, so 301 becomes
                        // androidKeyEvent(301), and the event is consumed.
                        mWebView.loadUrl("javascript:$N.apps.core.KeyInterceptor.androidKeyEvent(" + event.getKeyCode() + ")");
                        break;
                    }
                    // Any other code below 300 gets default handling.
                    returnValue = super.dispatchKeyEvent(event);
                    break;
            }
        } else {
            returnValue = super.dispatchKeyEvent(event);
        }
        return returnValue;
    }

    private void setupHTMLPlayer(Bundle savedInstanceState) {
        NMPLog.d(TAG, "Enter");

        mWebView = (NMPWebView) findViewById(R.id.webview);
        // The bridge is attached before any agent exists, so agents can push script as soon as
        // they are built.
        mWebView.init(mJSBridge);
        mNetInfo = new Netinfo(mJSBridge);
        mNetInfofilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

        // set up videoView.
        mVideoViewCompanion = (VideoViewCompanion) findViewById(R.id.videoContainer);
        // The video view is set up before the agents that receive mVideoViewCompanion.
        mVideoViewCompanion.setupVideoView(this);

        // add instance of drm agent
        mDrmAgent = new DrmAgent(this, mJSBridge);
        mDrmAgent.init();
        // Each agent is reachable from page JavaScript as a window global under the given name;
        // these must match what the bootstrap page expects.
        mWebView.addJavascriptInterface(mDrmAgent, "drmAgentWrapper");
        AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);

        // add instance of video agent.
        mVideoAgent = new VideoAgent(mVideoViewCompanion, audioManager, mJSBridge);
        mWebView.addJavascriptInterface(mVideoAgent, "videoAgentWrapper");

        // add instance of playback agent.
        mPlaybackAgent = new PlaybackAgent(mVideoViewCompanion, mJSBridge);
        mWebView.addJavascriptInterface(mPlaybackAgent, "playbackAgentWrapper");

        // add instance of rendering agent.
        mRenderingAgent = new RenderingAgent(mVideoViewCompanion, mJSBridge);
        mWebView.addJavascriptInterface(mRenderingAgent, "renderingAgentWrapper");

        // add instance of user agent.
        mUserAgent = new UserAgent(this, mJSBridge);
        mWebView.addJavascriptInterface(mUserAgent, "userAgentWrapper");

        // add instance of network agent.
        mNetworkAgent = new NetworkAgent(mVideoViewCompanion, mJSBridge);
        mWebView.addJavascriptInterface(mNetworkAgent, "networkAgentWrapper");

        // add instance of secure storage agent.
        mSecureStorageAgent = new SecureStorageAgent(mJSBridge);
        mWebView.addJavascriptInterface(mSecureStorageAgent, "secureStorageAgentWrapper");
        mDownloadAgent = new DownloadAgent(this,mJSBridge);
        mWebView.addJavascriptInterface(mDownloadAgent, "downloadAgentWrapper");

        //add instance of Qos agent.
        mQosAgent = new QosAgent(mVideoViewCompanion,mJSBridge);
        mWebView.addJavascriptInterface(mQosAgent, "qosAgentWrapper");

        //add instance of output control agent.
        mOutputControlAgent = new OutputControlAgent(mVideoViewCompanion, mJSBridge);
        mWebView.addJavascriptInterface(mOutputControlAgent, "outputControlAgentWrapper");
        // Restoring state skips loading BOOTSTRAP, so a restored page is not reloaded from
        // scratch.
        if (savedInstanceState != null) {
            mWebView.restoreState(savedInstanceState);
        } else {
            mWebView.loadUrl(BOOTSTRAP);
        }

        // Focus goes to the web view so that key events reach this activity's window while the
        // page is showing.
        mWebView.requestFocus();

        NMPLog.d(TAG, "Leave");
    }

    /**
     * Get the HTML app version
     */
    public static String getHTMLVersion() {
        // BRANCH_NAME is empty here, so the result is HTML_VERSION alone, for example
        // "4.6.0.1125443".
        StringBuilder versionBuilder = new StringBuilder();
        if(!BRANCH_NAME.isEmpty()){
            versionBuilder.append("-");
        }
        versionBuilder.append(HTML_VERSION);
        return versionBuilder.toString();
    }

    public NMPWebView getWebView() {
        return mWebView;
    }

    public boolean isNetworkAvailable() {
        // Depends on mNetInfo, which is assigned in onCreate, so this is valid only after onCreate
        // has run.
        return mNetInfo.isNetworkAvailable(this);
    }

    public boolean isPageFinished() {
        return mWebView.isPageLoadingFinished();
    }

    /**
     * Implementation for callback of JSBridge
     */
    public IJSBridge mJSBridge = new IJSBridge(){
        // Callable from any thread; the script is posted to the UI thread because a WebView must
        // be used on that thread, and mWebView is read when the Runnable runs.
        public void loadJSOnUiThread(final String jsContent) {
            runOnUiThread(new Runnable() {
                public void run() {
                    mWebView.loadUrl("javascript:"+jsContent);
                }
            });
        }
    };
 }
