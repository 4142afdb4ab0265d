/*
 * Collects playback analytics for a video player. Construction reads a JSON configuration from the
 * app's raw resource named analytics and, if every expected key is read, builds the Dispatcher
 * bound to the collector URL. startSession then snapshots a player-context JSON and wraps it, with
 * the content, user and view holders, in a PlaybackSession. It then starts a metrics reporter and
 * an events reporter that share that session and the one dispatcher. Each start first stops the
 * previous session, so one session runs at a time. Language and offset setters update the live
 * holders or reporter, and listener calls pass straight to the dispatcher.
 */
package dorsafen.insight.agent;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import dorsafen.insight.agent.reporters.EventsReporter;
import dorsafen.insight.agent.reporters.MetricsReporter;
import dorsafen.insight.agent.utils.ContentInfoHolder;
import dorsafen.insight.agent.utils.Dispatcher;
import dorsafen.insight.agent.utils.IAgentDispatchListener;
import dorsafen.insight.agent.utils.NetworkUtils;
import dorsafen.insight.agent.utils.UserInfoHolder;
import dorsafen.nmp.sdk.NMPLog;
import dorsafen.nmp.sdk.NMPSDK;
import dorsafen.nmp.sdk.NMPVideoView;
import dorsafen.nmp.sdk.info.Device;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Insight Agent implementation
 * 
 */
public class Agent {
	private static final String TAG = "Agent";
	private MetricsReporter mMetricsReporter;
	private EventsReporter mEventsReporter;
	private PlaybackSession mPlaybackSession;
	private NMPVideoView mVideoView;
	private ContentInfoHolder mContentInfoHolder;
	private UserInfoHolder mUserInfoHolder;
	/**
	 * Kept outside any session, so a value set before startSession or between sessions is applied
	 * to each new MetricsReporter; starts at 0.
	 */
	private Integer mOffsetFromLive = 0;
	/**
	 * Parsed analytics configuration; null when the resource cannot be read or its text is not
	 * valid JSON.
	 */
	private JSONObject mConfigParameters = null;
	private JSONObject mGlobalProperties = null;
	private Device mDevice;
	private static final String CONFIG_NAME = "analytics";
	private static final String CONFIG_TYPE = "raw";
	private static final String VERSION = "version";
	private static String osType = "Android";
	private Context mContext;
	private String insightCollectorURL;
	/**
	 * Both periods are passed unchanged to each reporter; they stay 0 if configuration reading
	 * fails before they are set.
	 */
	private int reportingPeriodInitialDelay;
	private int reportingPeriod;
	private String appName;
	private String appVersion;
	private String deviceType;
	private String operatorId;
	/**
	 * Built only after every configuration key has been read, so it stays null whenever any key is
	 * missing or a period is not an integer; the listener methods check for this.
	 */
	private Dispatcher mDispatcher;
	private String mAndroidUniqueID;

	// Fixed player context values
	private static String videoDecoderType = "";
	private static String audioDecoderType = "";
	private static String streamingFormat = "";
	private static String drmName = "";
	private static String drmVersion = "";

	/**
	 * Static and never reassigned here, so every player context reports this same GPU model text.
	 */
	private static String gpuModel = "Not available";
	
	public Agent(Context xContext) {
		this.mDevice = new Device(xContext);
		this.mContext = xContext;
		this.mConfigParameters = getConfiguration();
		// One try covers all keys, so the first failure leaves that field and every later one at
		// its default, and no Dispatcher is built. For example, a reportingPeriod of "5s" makes
		// parseInt throw, and a null configuration throws NullPointerException.
		try {
			this.insightCollectorURL = mConfigParameters
					.getString("insightCollectorURL");
			this.reportingPeriodInitialDelay = Integer
					.parseInt(mConfigParameters
							.getString("reportingPeriodInitialDelay"));
			this.reportingPeriod = Integer.parseInt(mConfigParameters
					.getString("reportingPeriod"));
			this.appName = mConfigParameters.getString("appName");
			this.appVersion = mConfigParameters.getString("appVersion");
			this.deviceType = mConfigParameters.getString("deviceType");
			this.operatorId = mConfigParameters.getString("operatorId");
			// Setup the connection to Insight Collector
			this.mDispatcher = new Dispatcher(mContext, insightCollectorURL,
					operatorId);
		} catch (Exception e) {
			NMPLog.e(TAG, "Issue during configuration setup: " + e.getMessage());
		}

		// Read outside the try, so the device ID is set even when configuration setup failed.
		mAndroidUniqueID = Settings.Secure.getString(xContext.getContentResolver(),Settings.Secure.ANDROID_ID);
	}

	/**
	 * Starts a instrumentation session.
	 * 
	 * @param xVideoView
	 *            The NMPVideoView player used in the video instrumentation
	 *            session.
	 * @param xContentInfoHolder
	 *            The information about the media asset being played.
	 */
	public void startSession(	NMPVideoView xVideoView,
								ContentInfoHolder xContentInfoHolder) {

		// Delegates with a null user holder, so the session is built without user information.
		startSession(xVideoView, xContentInfoHolder, null);
	}

	/**
	 * Starts a instrumentation session.
	 * 
	 * @param xVideoView
	 *            The NMPVideoView player used in the video instrumentation
	 *            session.
	 * @param xContentInfoHolder
	 *            The information about the media asset being played.
	 * @param xUserInfoHolder
	 *            The information about the current user playing the media
	 *            asset.
	 */
	public void startSession(	NMPVideoView xVideoView,
								ContentInfoHolder xContentInfoHolder,
								UserInfoHolder xUserInfoHolder) {

		// Stops reporters and the session from any earlier call before their references are
		// replaced below.
		stopSession();

		// The view must be assigned before createPlayerContext runs, because that method reads the
		// view's maximum bandwidth and buffer size.
		mVideoView = xVideoView;
		mContentInfoHolder = xContentInfoHolder;
		mUserInfoHolder = xUserInfoHolder;

		mPlaybackSession = new PlaybackSession(createPlayerContext(),
				mContentInfoHolder, mUserInfoHolder, mVideoView);
		mMetricsReporter = new MetricsReporter(reportingPeriodInitialDelay,
				reportingPeriod, mDispatcher, mPlaybackSession);

		// Applies any offset set before this session was started.
		mMetricsReporter.setOffsetFromLive(mOffsetFromLive);
		mEventsReporter = new EventsReporter(reportingPeriodInitialDelay,
				reportingPeriod, mDispatcher, mPlaybackSession);

		mMetricsReporter.start();
		mEventsReporter.start();

		NMPLog.i(TAG, "Insight Agent Started with deviceId: "
				+ mAndroidUniqueID);
	}

	/**
	 * Stops the current session and its reporters.
	 */
	public void stopSession() {
		// mMetricsReporter stands for all three objects because startSession sets them together.
		// Before any session this does nothing. References are not cleared, so a repeated call
		// stops the same objects again.
		if (mMetricsReporter != null) {
			mMetricsReporter.stop();
			mEventsReporter.stop();
			mPlaybackSession.stop();
		}
	}

	/**
	 * Sets the offset from live, passing it on to the metrics reporter if a
	 * session is running.
	 * 
	 * @param xOffsetFromLive
	 *            The offset from live.
	 */
	public void setOffsetFromLive(Integer xOffsetFromLive) {
		this.mOffsetFromLive = xOffsetFromLive;
		// With no session yet, the value is only stored and applied at the next startSession.
		if (mMetricsReporter != null) {
			mMetricsReporter.setOffsetFromLive(xOffsetFromLive);
		}
	}

	/**
	 * This method allows a subtitle language to be set after a video instrument
	 * session has been started.
	 * 
	 * @param xSubtitleLanguage
	 *            The language for subtitles, if available.
	 */
	public void setSubtitleLanguage(String xSubtitleLanguage) {
		// Requires a prior startSession; before it, mContentInfoHolder is null and this throws
		// NullPointerException. The change goes to the same holder object that the running
		// PlaybackSession was given.
		mContentInfoHolder.setSubtitleLanguage(xSubtitleLanguage);
	}

	/**
	 * This method allows an audio language to be set after a video instrument
	 * session has been started.
	 * 
	 * @param xAudioLanguage
	 *            The language for audio, if available.
	 */
	public void setAudioLanguage(String xAudioLanguage) {
		// Same precondition as setSubtitleLanguage: a session must already have been started.
		mContentInfoHolder.setAudioLanguage(xAudioLanguage);
	}

	/**
	 * Adds a listener for the data dispatched by the agent.
	 * 
	 * @param listener
	 */
	public void addAgentDispatchListener(IAgentDispatchListener listener) {
		// Does nothing when configuration failed and no Dispatcher exists, so the listener is
		// silently not registered.
		if (mDispatcher != null) {
			mDispatcher.addAgentDispatchListener(listener);
		}
	}

	/**
	 * Removes a specific IAgentDispatchListener
	 * 
	 * @param listener
	 */
	public void removeAgentDispatchListener(IAgentDispatchListener listener) {
		if (mDispatcher != null) {
			mDispatcher.removeAgentDispatchListener(listener);
		}
	}

	/**
	 * Removes all IAgentDispatchListeners.
	 */
	public void removeAllAgentDispatchListeners() {
		if (mDispatcher != null) {
			mDispatcher.removeAllAgentDispatchListeners();
		}
	}

	
	/**
	 * Builds the context tree bottom-up: leaf objects are filled and attached to their parents,
	 * and the six top-level sections are attached to playerContext last. A JSONException before
	 * those final steps therefore returns an empty playerContext rather than null. The method
	 * relies on mVideoView already being set.
	 */
	private JSONObject createPlayerContext() {
		DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();

		JSONObject playerContext = new JSONObject();
		JSONObject playerContextApplication = new JSONObject();
		JSONObject playerContextNetwork = new JSONObject();
		JSONObject playerContextDevice = new JSONObject();
		JSONObject playerContextHardware = new JSONObject();
		JSONObject playerContextHardwareCpu = new JSONObject();
		JSONObject playerContextHardwareGpu = new JSONObject();
		JSONObject playerContextHardwareScreen = new JSONObject();
		JSONObject playerContextOs = new JSONObject();
		JSONObject playerContextPlayer = new JSONObject();
		JSONObject playerContextPlayerDecoder = new JSONObject();
		JSONObject playerContextPlayerDRM = new JSONObject();
		// drm is an array holding one object, and supportedFormats is an array holding one string.
		// With the static defaults, drm becomes [{"provider":"","version":""}].
		JSONArray playerContextPlayerDRMArray = new JSONArray();
		JSONArray playerContextPlayerSupportedFormats = new JSONArray();
		
		try {
			// Populate all of the the Player Context fields
			playerContextApplication.put("name", appName);
			playerContextApplication.put("version", appVersion);
			
			playerContextNetwork.put("connection", NetworkUtils.getNetworkClass(mContext));
		
			playerContextDevice.put("id", mAndroidUniqueID);
			playerContextDevice.put("type", deviceType);
			
			playerContextHardwareCpu.put("cores", mDevice.getCPU().cores);
			playerContextHardwareCpu.put("frequency", mDevice.getCPU().frequency);
			playerContextHardwareCpu.put("neon", mDevice.getCPU().neon);
			
			playerContextHardwareGpu.put("cores", mDevice.getGPU().cores);
			playerContextHardwareGpu.put("frequency", mDevice.getGPU().frequency);
			playerContextHardwareGpu.put("model", gpuModel);
			
			playerContextHardwareScreen.put("density", metrics.densityDpi);
			playerContextHardwareScreen.put("height", metrics.heightPixels);
			playerContextHardwareScreen.put("width", metrics.widthPixels);
			
			playerContextHardware.put("manufacturer", Build.MANUFACTURER);
			playerContextHardware.put("model", Build.MODEL);
			playerContextHardware.put("cpu", playerContextHardwareCpu);
			playerContextHardware.put("gpu", playerContextHardwareGpu);
			playerContextHardware.put("screen", playerContextHardwareScreen);
		
			// runtime is always sent as an empty string; type and version come from the static OS
			// name and the platform release.
			playerContextOs.put("runtime", "");
			playerContextOs.put("type", osType);
			playerContextOs.put("version", Build.VERSION.RELEASE);

			playerContextPlayerDecoder.put("video", videoDecoderType);
			playerContextPlayerDecoder.put("audio", audioDecoderType);

			playerContextPlayerDRM.put("provider", drmName);
			playerContextPlayerDRM.put("version", drmVersion);
			
			playerContextPlayerDRMArray.put(playerContextPlayerDRM);
			
			playerContextPlayerSupportedFormats.put(streamingFormat);

			playerContextPlayer.put("version", NMPSDK.getSdkVersion());
			// Bandwidth and buffer size are read once, when this context is built for the session.
			playerContextPlayer.put("maxBitrate", mVideoView.getMaxBandWidth());
			playerContextPlayer.put("decoder", playerContextPlayerDecoder);
			playerContextPlayer.put("drm", playerContextPlayerDRMArray);
			playerContextPlayer.put("supportedFormats", playerContextPlayerSupportedFormats);
			playerContextPlayer.put("bufferSize", mVideoView.getBufferSize());
			
			playerContext.put("application", playerContextApplication);
			playerContext.put("network", playerContextNetwork);
			playerContext.put("device", playerContextDevice);
			playerContext.put("hardware", playerContextHardware);
			playerContext.put("os", playerContextOs);
			playerContext.put("player", playerContextPlayer);

		} catch (JSONException e) {
			NMPLog.e(TAG, "Error whilst building json player context: " + e.getMessage());
		}

		return playerContext;

	}

	/**
	 * Looks up the raw resource named analytics in the app's own package. It reads the resource as
	 * UTF-8 line by line and joins the lines without newlines before parsing. Returns null if
	 * reading fails or the text is not a JSON object, so callers must allow for a null result.
	 */
	private JSONObject getConfiguration() {
		InputStream inStream = null;
		BufferedReader streamReader = null;
		StringBuilder responseStrBuilder = new StringBuilder();
		JSONObject jsonObject = null;

		Resources configResouces = mContext.getResources();
		int configResoucesResourceId = configResouces.getIdentifier(
				Agent.CONFIG_NAME, Agent.CONFIG_TYPE,
				mContext.getPackageName());

		try {
			inStream = configResouces.openRawResource(configResoucesResourceId);
			streamReader = new BufferedReader(new InputStreamReader(inStream,
					"UTF-8"));

			String inputStr;
			while ((inputStr = streamReader.readLine()) != null) {
				responseStrBuilder.append(inputStr);
			}

			try {
				jsonObject = new JSONObject(responseStrBuilder.toString());
			} catch (JSONException e) {
				NMPLog.e(TAG, e.getMessage());
			}

		} catch (IOException e) {
			NMPLog.e(TAG, e.getMessage());
		} finally {
			// The stream and then the reader wrapping it are closed in separate guarded blocks, so
			// a failure closing one still lets the other close; such failures are only logged.
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException ioe) {
					NMPLog.w(TAG,
							"Close input stream caused exception: "
									+ ioe.getMessage());
				}
			}
			if (streamReader != null) {
				try {
					streamReader.close();
				} catch (IOException ioe) {
					NMPLog.w(TAG,
							"Close input stream reader caused exception: "
									+ ioe.getMessage());
				}
			}
		}

		// A null result here means an IOException or JSONException was logged above.
		return jsonObject;
	}

}
