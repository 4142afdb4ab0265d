package dorsafen.nmp.sdk.oc;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaRouter;
import android.os.Build;
import android.os.Handler;

import dorsafen.nmp.sdk.NMPLog;
import dorsafen.nmp.sdk.PlayerInterface;

/** The class manages display output device and its output restriction. */

@TargetApi(17)
public class OutputController {
    private static final String TAG = "OutputController";
    private static final String COMPROMISED_NAME = "Compromised";
    private OutputControlListener   mOutputControlListener;
    private MediaRouter             mMediaRouter = null;
    /**
     * A Handler created this way binds to the constructing thread's Looper, which must exist.
     * Listener callbacks are posted there.
     */
    private Handler                 mHandler = new Handler();
    /**
     * There is one flag per OUTPUT_DEVICE_* constant (0..5), indexed by category. The size must
     * cover every category that getOutputDeviceCategory can return.
     */
    private boolean[]               mOutputDeviceArray = new boolean[6];
    private boolean                 mDetectionEnabled = false;
    private PlayerInterface         mOcPlayer;
    private ControlInfo             mControlInfo;
    private RouteInfo               mRouteInfoHelper = new RouteInfo();

    /**
     * No access restriction for playback.
     */
    public static final int ACCESS_STATE_NO_LIMITATION = 0;

    /**
     * The output device connected required bitrate restriction for playback.
     */
    public static final int ACCESS_STATE_BITRATE_LIMIT = 1;

    /**
     * The output device connected required resolution restriction for playback.
     */
    public static final int ACCESS_STATE_RESOLUTION_LIMIT = 2;

    /**
     * The output device connected required maximum resolution restriction for playback.
     */
    public static final int ACCESS_STATE_RESTRICTIVE = 3;

    /**
     * The playback is not allowed due to output device connected.
     */
    public static final int ACCESS_STATE_BLOCKED = 4;

    /**
     * The output device is local without any external connection.
     */
    public static final int OUTPUT_DEVICE_LOCAL = 0;

    /**
     * The output device uses a digital connector for example HDMI or MHL.
     */
    public static final int OUTPUT_DEVICE_DIGITAL = 1;

    /**
     * The output device uses an analog connector for example VGA.
     */
    public static final int OUTPUT_DEVICE_ANALOG = 2;

    /**
     * The Android mobile devices mirroring for example Miracast.
     */
    public static final int OUTPUT_DEVICE_MIRROR = 3;

    /**
     * Compromised device connected.
     */
    public static final int OUTPUT_DEVICE_COMPROMISED = 4;

    /**
     * Unknown device connected.
     */
    public static final int OUTPUT_DEVICE_UNKNOWN = 5;

    /**
     * This package-private constructor takes the router, handler and route helper from the caller
     * and replaces the field defaults.
     */
    OutputController(Context xContext, PlayerInterface player, MediaRouter xMediaRouter, Handler xHandler, RouteInfo xRouteInfo) {
        mMediaRouter = xMediaRouter;
        mHandler = xHandler;
        mRouteInfoHelper = xRouteInfo;
        mControlInfo = new ControlInfo();
        mOcPlayer = player;
    }

    public OutputController(Context xContext, PlayerInterface player) {
        NMPLog.d(TAG, "Enter");
        // The application context is used so the service lookup is not tied to the caller's
        // shorter-lived context.
        mMediaRouter = (MediaRouter)xContext.getApplicationContext().getSystemService(Context.MEDIA_ROUTER_SERVICE);
        mControlInfo = new ControlInfo();
        mOcPlayer = player;
        NMPLog.d(TAG, "Leave");
    }

    public int getAccessState() {
        return mControlInfo.getAccessState();
    }

    /**
     * listener for changes in output media route
     */
    @TargetApi(17)
    public void setOutputControlListener(OutputControlListener xOutputControlListener) {
        mOutputControlListener = xOutputControlListener;
    }

    /**
     * Start detection of output media route.
     */
    public void startDetection() {
        NMPLog.d(TAG, "Enter");
        // Repeated calls are no-ops until stopDetection, so the callback is registered only once.
        if (!mDetectionEnabled) {
            // The presentation-display APIs need API 17. On older versions nothing registers and
            // detection stays disabled.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mMediaRouter.addCallback(MediaRouter.ROUTE_TYPE_LIVE_VIDEO, mMediaRouterCallback);
                mOcPlayer.setOnUsageRulesListener(mOnUsageRulesListener);
                // State is cleared before reading the selected route, so an already-attached
                // display is reported as a fresh connection.
                resetOutputController();
                // The callbacks fire only on changes, so the current route is checked once here.
                // Otherwise an output attached before start would go unreported.
                MediaRouter.RouteInfo info = mMediaRouter.getSelectedRoute(MediaRouter.ROUTE_TYPE_LIVE_VIDEO);
                if(info != null) {
                    notifyDeviceConnectedAndDisConnected(info, true);
                }
                mDetectionEnabled = true;
            }
        }
        NMPLog.d(TAG, "Leave");
    }

    private void resetOutputController() {
        mControlInfo.resetControlInfo();
        int i = 0;
        for (boolean status : mOutputDeviceArray) {
            mOutputDeviceArray[i] = false;
            i++;
        }
    }

    /**
     * Stop detection of output media route.
     */
    public void stopDetection() {
        NMPLog.d(TAG, "Enter");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mMediaRouter.removeCallback(mMediaRouterCallback);
            mOcPlayer.setOnUsageRulesListener(null);
            // Clearing the flags means a later startDetection reports the current outputs again.
            resetOutputController();
            mDetectionEnabled = false;
        }

        NMPLog.d(TAG, "Leave");
    }

    /**
     * The category is found by substring match on Display.toString(), so it depends on that text.
     * The first match wins. The result is always 1..5, never OUTPUT_DEVICE_LOCAL, and is always a
     * valid array index.
     */
    private int getOutputDeviceCategory(String xDisplay) {
        NMPLog.d(TAG, "Enter with : " + xDisplay);
        int categoryId = OUTPUT_DEVICE_UNKNOWN;

        if (xDisplay.equals(COMPROMISED_NAME)) {
            categoryId = OUTPUT_DEVICE_COMPROMISED;
        } else if (xDisplay.contains("type HDMI")) {
            categoryId = OUTPUT_DEVICE_DIGITAL;
        } else if (xDisplay.contains("VGA")) {
            categoryId = OUTPUT_DEVICE_ANALOG;
        }  else if (xDisplay.contains("type WIFI") || xDisplay.contains("type VIRTUAL")) {
            categoryId = OUTPUT_DEVICE_MIRROR;
        }else {
            categoryId = OUTPUT_DEVICE_UNKNOWN;
        }

        NMPLog.d(TAG, "Leave with category: " + categoryId);

        return categoryId;
    }

    private void notifyDeviceConnectedAndDisConnected(MediaRouter.RouteInfo info, boolean xConnect) {
        NMPLog.d(TAG, "Enter");

        // A null display means the route has no presentation display. isDisplaySecure then returns
        // false.
        final String display = mRouteInfoHelper.getPresentationDisplay(info);
        boolean secure = mRouteInfoHelper.isDisplaySecure(info);
        if (display != null) {
            NMPLog.d(TAG, "get secure display ...");
            final int category = getOutputDeviceCategory(display);
            if (xConnect) {
                // The flag makes connecting idempotent: repeated display-change callbacks for a
                // category are reported once. The player is told before the listener.
                if (!mOutputDeviceArray[category]) {
                    mOutputDeviceArray[category] = true;
                    mOcPlayer.routerStatusChanged(category, xConnect, secure);
                    NMPLog.d(TAG, "output device changed ...");
                    notifyOutputDeviceChanged(true, category);
                }
            } else {
                // A disconnect for a category not marked connected is ignored.
                if (mOutputDeviceArray[category]) {
                    mOcPlayer.routerStatusChanged(category, xConnect, secure);
                    mOutputDeviceArray[category] = false;
                    NMPLog.d(TAG, "output device changed ...");
                    notifyOutputDeviceChanged(false, category);
                }
            }
        } else {
            // No presentation display: every connected output is reported as disconnected
            for (int i = 0; i < mOutputDeviceArray.length; i++) {
                if (mOutputDeviceArray[i]) {
                    mOcPlayer.routerStatusChanged(i, false, secure);
                    mOutputDeviceArray[i] = false;
                    NMPLog.d(TAG, "output device changed ...");
                    notifyOutputDeviceChanged(false, i);
                }
            }
        }

        NMPLog.d(TAG, "Leave");
    }

    OnUsageRulesListener mOnUsageRulesListener = new OnUsageRulesListener() {
        @Override
        public void onNativeOutputControlAccessStatusChanged(final ControlInfo xControlInfo) {
            // The native-supplied object replaces mControlInfo at once on the calling thread. The
            // listener runs later on mHandler.
            mControlInfo = xControlInfo;
            if(mOutputControlListener != null){
                mHandler.post(new Runnable(){
                    @Override
                    public void run() {
                        final OutputControlListener listener = mOutputControlListener;
                        if (listener == null) {
                            return;
                        }
                        listener.onAccessStateChanged(xControlInfo.getAccessState());
                        // 1 and 2 are ACCESS_STATE_BITRATE_LIMIT and
                        // ACCESS_STATE_RESOLUTION_LIMIT. Other states get only
                        // onAccessStateChanged.
                        if(xControlInfo.getAccessState() == 1){
                            NMPLog.d(TAG, "bitrate Capping "+xControlInfo.getBitrateLimit());
                            listener.onBitrateLimitCapped(xControlInfo.getBitrateLimit());
                        }else if(xControlInfo.getAccessState() == 2){
                            NMPLog.d(TAG, "Resolution Capping "+xControlInfo.getResolutionLimitW()+"x"+xControlInfo.getResolutionLimitH());
                            listener.onResolutionLimitCapped(xControlInfo.getResolutionLimitW(), xControlInfo.getResolutionLimitH());
                        }
                    }
                });
            }
        }
    };

    private void notifyOutputDeviceChanged(boolean xConnect, int xDeviceType) {
        NMPLog.d(TAG, "Enter");
        final int deviceType = xDeviceType;
        final boolean connect = xConnect;
        // The listener is read when the runnable runs, so one cleared in between receives nothing.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOutputControlListener != null) {
                    if (connect == true) {
                        NMPLog.i(TAG, "device connected to " + deviceType);
                        mOutputControlListener.onDeviceConnected(deviceType);
                    } else {
                        NMPLog.i(TAG, "device disconnected:" + deviceType);
                        mOutputControlListener.onDeviceDisconnected(deviceType);
                    }
                }
            }
        });
        NMPLog.d(TAG, "Leave");
    }

    MediaRouter.Callback mMediaRouterCallback = new MediaRouter.Callback() {

        // This method is called when a route is selected or the route selection changes.
        @Override
        public void onRouteSelected(MediaRouter router, int type, MediaRouter.RouteInfo info) {
            // This and the other empty callbacks only log. Only a presentation-display change or a
            // route removal alters state.
            NMPLog.d(TAG, "Enter");
            NMPLog.d(TAG, "Leave");
        }

        // This method is called when the current route is unselected.
        @Override
        public void onRouteUnselected(MediaRouter router, int type, MediaRouter.RouteInfo info) {
            NMPLog.d(TAG, "Enter");
            NMPLog.d(TAG, "Leave");
        }

        // This method is called after the presentation display of a route has changed.
        @Override
        public void onRoutePresentationDisplayChanged(MediaRouter router, MediaRouter.RouteInfo info) {
            NMPLog.d(TAG, "Enter");
            if(info != null)
            {
                // Every display change is passed as a connect. If the display went away, the null
                // branch reports all flagged outputs as disconnected.
                notifyDeviceConnectedAndDisConnected(info, true);
            }
            NMPLog.d(TAG, "Leave");
        }

        // This method is called when a route is added.
        @Override
        public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo info) {
            NMPLog.d(TAG, "Enter");
            NMPLog.d(TAG, "Leave");
        }

        // This method is called when a route is removed.
        @Override
        public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo info) {
            NMPLog.d(TAG, "Enter");
            if(info != null)
            {
                // If the removed route still has a display, only that category is disconnected.
                // Otherwise every flagged output is.
                notifyDeviceConnectedAndDisConnected(info, false);
            }
            NMPLog.d(TAG, "Leave");
        }

        // This method is called when a property of a route is changed.
        @Override
        public void onRouteChanged(MediaRouter router, MediaRouter.RouteInfo info) {
            NMPLog.d(TAG, "Enter");
            NMPLog.d(TAG, "Leave");
        }

        // This method is called when a route for a remote display is either grouped with
        // an existing group or ungrouped from its previous group.
        @Override
        public void onRouteGrouped(MediaRouter router, MediaRouter.RouteInfo info, MediaRouter.RouteGroup group,
                                   int index) {
            NMPLog.d(TAG, "Enter");
            NMPLog.d(TAG, "Leave");
        }

        // This method is called when a route for a remote display is ungrouped from its group.
        @Override
        public void onRouteUngrouped(MediaRouter router, MediaRouter.RouteInfo info, MediaRouter.RouteGroup group) {
            NMPLog.d(TAG, "Enter");
            NMPLog.d(TAG, "Leave");
        }

        // This method is called when a route's volume changes.
        @Override
        public void onRouteVolumeChanged(MediaRouter router, MediaRouter.RouteInfo info) {
            NMPLog.d(TAG, "Enter");
            NMPLog.d(TAG, "Leave");
        }
    };
}
