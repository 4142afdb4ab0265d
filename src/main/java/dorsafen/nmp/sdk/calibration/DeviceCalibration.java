/*
 * Holds process-wide video decoding settings, worked out from the device's CPU, its codec list and
 * a JSON preset, and pushes them into native code through four native setters. setConfiguration
 * parses the preset, creates and fills a DeviceCPU once, then calibrate derives a bitrate cap and
 * a hardware-decoder choice, after which the preset's codec list enables codecs such as HEVC. All
 * state sits in static fields shared by every caller. The hardware capability check is done once
 * and cached. The enable/disable methods change the bitrate, the decoder flag or the codec bitmask
 * and send the new value to native code each time.
 */
package dorsafen.nmp.sdk.calibration;

import android.annotation.TargetApi;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

import java.util.List;

import dorsafen.nmp.sdk.NMPLog;
import dorsafen.nmp.sdk.NMPSDKCodec;
import dorsafen.nmp.sdk.info.DeviceCPU;

public class DeviceCalibration {


    /**
     * Matched case-insensitively against Build.MODEL by isHumaxDongle, and only when the
     * manufacturer also matches and the API level is exactly 19.
     */
    private static final String H1 = "TCC8935_HDMI_DONGLE";
    private static final String H3 = "h3";
    private static final String HUMAX = "humaxdigital";
    private static final String AVC_VIDEO_MIMETYPE = "video/avc";
    private static final String HEVC_VIDEO_MIMETYPE = "video/hevc";
    /**
     * Compared against lowercased codec names, so any decoder whose name starts with this prefix
     * is skipped when looking for hardware decoders.
     */
    private static final String SOFTWARE_DECODER_PREFIX = "omx.google.";
    private static final int HEIGHT_4K = 2160;
    private static final int WIDTH_4K = 3840;
	private static final String TAG = "DeviceCalibration";

	/**
	 * The only codec name in the preset's codec list that setCodecFromJsonConfiguration acts on.
	 */
	private static final String JSON_CONFIG_VIDEO_HEVC = "VIDEO_HEVC";

	/**
	 * Created lazily by setConfiguration; enableHardwareDecoding and disableHardwareDecoding pass
	 * whatever is held here to calibrateDevice.
	 */
	static DeviceCPU mCPU;
	static boolean mCalibrationEnabled = true;
	/**
	 * The last computed bitrate, kept even while calibration is disabled so that enable() can send
	 * it again; 0 until a calibration has run.
	 */
	private static int mCalibratedBitrate = 0;
	static boolean mHWDecodingEnabled = false;
    /**
     * Set on the first isHWDecodeSupported call so the codec list is only scanned once per
     * process.
     */
    static boolean mHWDecodingCapabilityChecked = false;
	static boolean mCanHWDecode = false;
	/**
	 * Build values captured at class load and kept non-final at package level, so the same package
	 * can replace them.
	 */
	static int mBuildVersion = android.os.Build.VERSION.SDK_INT;
	static String mManufacturer = android.os.Build.MANUFACTURER;
	static String mModel = android.os.Build.MODEL;
	/**
	 * Bitmask of NMPSDKCodec values: set by enableCodec, cleared by disableCodec, and sent whole
	 * to native code after each change.
	 */
	static int mCodecMask = 0;
	private static DeviceCalibrationPreset gDevCalPreset = new DeviceCalibrationPreset();

	/**
	 * Only the bitrate is sent again here, and only if one was computed earlier; the hardware
	 * decoding choice is not re-applied.
	 */
	public static void enable() {
		mCalibrationEnabled = true;
		if (mCalibratedBitrate > 0) {
			setCalibrationBitrate(mCalibratedBitrate);
		}
		NMPLog.d(TAG, "leave with : " + mCalibrationEnabled);
	}

	/**
	 * Sends 0 to native code but leaves mCalibratedBitrate untouched, so if it was 4000000, a
	 * later enable() sends 4000000 again.
	 */
	public static void disable() {
		mCalibrationEnabled = false;
		setCalibrationBitrate(0);
		NMPLog.d(TAG, "leave with : " + mCalibrationEnabled);
	}
    public static boolean isEnabled() {
        return mCalibrationEnabled;
    }

    /**
     * Get the maximum calibrated bitrate
     * @return int
     */
    public static int getMaximumBitrate() {
        return mCalibratedBitrate;
    }

	private static boolean isHumaxDongle() {
		return (mBuildVersion == 19 && mManufacturer.equalsIgnoreCase(HUMAX) && (mModel
				.equalsIgnoreCase(H1) || mModel.equalsIgnoreCase(H3)));
	}

    /**
     * The first call decides the answer and caches it. Below Lollipop, a device that is not the
     * matched dongle stays false because mCanHWDecode is never set.
     */
    public static boolean isHWDecodeSupported() {

        if(!mHWDecodingCapabilityChecked) {

            mHWDecodingCapabilityChecked = true;

            if (isHumaxDongle()) {
                // Humax dongles on API level 19 are treated as able to hardware decode
                mCanHWDecode = true;
            } else if (mBuildVersion >= android.os.Build.VERSION_CODES.LOLLIPOP) {

                mCanHWDecode = isHWDecoderAvailable(AVC_VIDEO_MIMETYPE);
            }
        }

		return mCanHWDecode;
	}

    /**
     * Sends native code a name string of the form "avc;hevc". With an AVC decoder "X" and no HEVC
     * match this becomes "X;". If no AVC decoder qualifies, nothing is sent and false is returned,
     * even when an HEVC decoder exists.
     */
    @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
    public static boolean setVideoDecoderName() {

        NMPLog.i(TAG, "Enter");
        boolean ret = false;
        String avcDecoderName = getBestDecoderForMimetype(AVC_VIDEO_MIMETYPE);
        String hevcDecoderName = getBestDecoderForMimetype(HEVC_VIDEO_MIMETYPE);

        if (!avcDecoderName.isEmpty()) {
            String videoDecodes = avcDecoderName + ";";
            if (!hevcDecoderName.isEmpty()) {
                videoDecodes += hevcDecoderName;
            }

            setVideoDecoderName(videoDecodes);
            ret = true;
        } else {
            NMPLog.w(TAG, "no " + "avc" + "/" + "hevc" + " decoder found, use mimeType to find codec ...");//When not found avc or hevc, do not set codec name, then codec selection will be based on mimeType

        }

        NMPLog.i(TAG, "Leave with ret = " + ret);
        return ret;
    }

    @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
    private static String getBestDecoderForMimetype(String mimeType) {

        NMPLog.i(TAG, "Enter with mimeType = " + mimeType);
        String targetCodecName = "";
        MediaCodecList codecList = new MediaCodecList(MediaCodecList.ALL_CODECS);
        MediaCodecInfo[] codecInfos = codecList.getCodecInfos();
        EXTERNAL:
        for (MediaCodecInfo codecInfo : codecInfos) {

            if (!codecInfo.isEncoder() && !codecInfo.getName().toLowerCase().startsWith(SOFTWARE_DECODER_PREFIX)) {

                if (isMimeTypeSupported(codecInfo, mimeType)) {

                    String codecName = codecInfo.getName();
                    NMPLog.i(TAG, "codecName " + codecName + " support " + mimeType);

                    // Queried only to log the maximum supported resolution; it does not affect the
                    // choice.
                    MediaCodecInfo.VideoCapabilities videoCapabilities = codecInfo.getCapabilitiesForType(mimeType).getVideoCapabilities();
                    NMPLog.i(TAG, "Video Capabilites max resolution is "
                            + videoCapabilities.getSupportedWidths().getUpper() + "x"
                            + videoCapabilities.getSupportedHeights().getUpper());


                    boolean secureSupport = isFeatureSupported(codecInfo, mimeType, MediaCodecInfo.CodecCapabilities.FEATURE_SecurePlayback);
                    boolean adaptiveSupport = isFeatureSupported(codecInfo, mimeType, MediaCodecInfo.CodecCapabilities.FEATURE_AdaptivePlayback);

                    if (secureSupport) {
                        NMPLog.i(TAG, "codec support secure playback");
                        targetCodecName = codecName;
                        if (adaptiveSupport) {
                            NMPLog.i(TAG, "we love this codec, support both secure and adaptive....");
                            break EXTERNAL;
                        }
                    }

                }
            }
        }

        NMPLog.i(TAG, "Leave mimeType = " + mimeType + ", codecName = " + targetCodecName);
        return targetCodecName;
    }

    private static boolean isFeatureSupported(MediaCodecInfo codecInfo, String mimeType, String featureName) {
        boolean isSupported = false;

        // Below API 19 the feature query is not made, so every feature reads as unsupported.
        if (Build.VERSION.SDK_INT >= 19) {
            isSupported = codecInfo.getCapabilitiesForType(mimeType).isFeatureSupported(featureName);
            NMPLog.i(TAG, "codecName = " + codecInfo.getName() + "," + "mimeType = " + mimeType + "," + featureName + " " + isSupported);
        }

        return isSupported;

    }

    @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
    private static boolean isHWDecoderAvailable(String mimeType) {
        NMPLog.i(TAG, "Enter with mime type: " + mimeType);

        boolean foundHWDecoder = false;
        MediaCodecList codecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        MediaCodecInfo[] codecInfos = codecList.getCodecInfos();
        for (MediaCodecInfo codecInfo : codecInfos) {

            if (!codecInfo.isEncoder() && !codecInfo.getName().toLowerCase().startsWith(SOFTWARE_DECODER_PREFIX)) {
                String[] supportedTypes = codecInfo.getSupportedTypes();
                for (String type : supportedTypes) {
                    if (type.equalsIgnoreCase(mimeType)) {
                        foundHWDecoder = true;
                        // This break only leaves the inner type loop, so the check below is what
                        // stops the outer codec loop.
                        break;
                    }
                }
                if (foundHWDecoder) {
                    break;
                }
            }
        }

        NMPLog.i(TAG, "Leave with return: " + foundHWDecoder);
        return foundHWDecoder;
    }

    @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
    private static boolean isMimeTypeSupported(MediaCodecInfo codecInfo, String mimeType) {

        boolean isSupported = false;
        String[] supportedTypes = codecInfo.getSupportedTypes();
        for (String type : supportedTypes) {

            if (type.equalsIgnoreCase(mimeType)) {
                isSupported = true;
                break;
            }
        }
        return isSupported;
    }

    public static boolean isHardwareDecodingEnabled() {
        return mHWDecodingEnabled;
    }

    /**
     * Function to parse Json configuration and calibrate
     *
     * @param jsonData
     * @return boolean whether able to parse success or not
     */
    public static boolean setConfiguration(String jsonData) {
        boolean ret = false;
        if (gDevCalPreset.parseJSONData(jsonData)) {
            if (null == mCPU) {
                mCPU = new DeviceCPU();
                mCPU.populateInfo();
            }
            calibrate(mCPU);
            setCodecFromJsonConfiguration();
            ret = true;
        }
        return ret;
    }

    /**
     * Generate Json string to represent the client device
     *
     * @return build string
     */
    public static String getDeviceIdentifiers() {
        // Builds the JSON by string concatenation from the raw Build fields.
        return  "{\"DeviceIdentifiers\":{" +
                "\"Manufacturer\":\"" + android.os.Build.MANUFACTURER + "\"," +
                "\"Model\":\"" + android.os.Build.MODEL + "\"," +
                "\"Product\":\"" + android.os.Build.PRODUCT + "\"," +
                "\"Device\":\"" + android.os.Build.DEVICE + "\"," +
                "\"Board\":\"" + android.os.Build.BOARD + "\"," +
                "\"Hardware\":\"" + android.os.Build.HARDWARE + "\"" +
                "}}";
    }

	/**
	 * The computed bitrate is always stored, even while calibration is disabled, so enable() can
	 * apply it later. Native code receives the bitrate and the hardware decoder choice only while
	 * calibration is enabled.
	 */
	public static int calibrate(DeviceCPU cpu) {

        NMPLog.always(TAG, "DeviceCalibrationEnabled : " + mCalibrationEnabled);

		/**
		 * Get calibrated bitrate and set it to native layer
		 */
		mCalibratedBitrate = gDevCalPreset.calibrateDevice(cpu);
		if (mCalibrationEnabled) {
            NMPLog.always(TAG, "Setting Calibrated Bitrate : " + mCalibratedBitrate);
			setCalibrationBitrate(mCalibratedBitrate);
			/**
			 * Get the hardware decoder setting and set it.
			 */
			_setHardwareDecoding(gDevCalPreset.foundHardwareDecoderProfile());
            NMPLog.always(TAG, "Setting Decoder : " + (mHWDecodingEnabled ? "Hardware" : "Software") + " (via calibration)");
		}

        NMPLog.always(TAG, "Leave with : " + mCalibratedBitrate);
		return mCalibratedBitrate;
	}

	private static void setCodecFromJsonConfiguration() {
		NMPLog.d(TAG, "Enter");

		// Nothing is enabled while calibration is disabled; names other than the HEVC entry are
		// ignored.
		if (mCalibrationEnabled) {
			List <String> codecList = gDevCalPreset.getCodecList();

			for (String codec : codecList) {
				switch (codec) {

				case JSON_CONFIG_VIDEO_HEVC:
					enableCodec(NMPSDKCodec.VIDEO_HEVC);
					break;

				default:
					break;
				}

			}
		}

		NMPLog.d(TAG, "Leave");

	}

	/**
	 * Called when the user desires to use hardware
	 * decode instead of software decode.
	 */
	public static void enableHardwareDecoding() {

        // The device must pass isHWDecodeSupported. The bitrate is recomputed, but the calibrated
        // value is sent only when calibration is on and the preset found a hardware profile;
        // otherwise 0 removes the cap. Hardware decoding is then set on whatever the profile
        // result.
        if (isHWDecodeSupported()) {
			mCalibratedBitrate = gDevCalPreset.calibrateDevice(mCPU);
			if (mCalibrationEnabled && gDevCalPreset.foundHardwareDecoderProfile()) {
                NMPLog.i(TAG, "Setting Calibrated Bitrate : " + mCalibratedBitrate);
				setCalibrationBitrate(mCalibratedBitrate);
			} else {
				// Calibration disabled or no hardware profile found, so reset the bitrate
                NMPLog.i(TAG, "Setting Bitrate : 0" );
				setCalibrationBitrate(0);
			}

			// Even if no profile is found, this is forced from the Java layer,
			// so allow it.
            NMPLog.i(TAG, "Setting Decoder : Hardware (forced)");
			_setHardwareDecoding(true);
		} else {
			NMPLog.w(TAG, "Hardware decoding is not supported on this device");
		}
	}



	/**
	 * Called when the user desires to use software
	 * decode instead of hardware decode.
	 */
	public static void disableHardwareDecoding() {
        // Unlike enabling, this path checks no device capability. The recomputed bitrate is sent
        // only while calibration is enabled, and software decoding is always forced.
        mCalibratedBitrate = gDevCalPreset.calibrateDevice(mCPU);
        if (mCalibrationEnabled) {
            NMPLog.i(TAG, "Setting Calibrated Bitrate : " + mCalibratedBitrate);
            setCalibrationBitrate(mCalibratedBitrate);
        }

        NMPLog.i(TAG, "Setting Decoder : Software (forced)");
        _setHardwareDecoding(false);
	}

	/**
	 * Enable the given codec for hardware decoding, when possible.
	 *
	 * @param codec
	 *
	 * @return true if the codec can be hardware decoded,
	 *         false if it can't.
	 */

	public static boolean enableCodec(NMPSDKCodec codec) {
		NMPLog.i(TAG, "Enter with codec: " + codec);
		boolean rtn = false;

		// Below Lollipop this returns false and leaves the mask as it was. Only HEVC is handled;
		// it is added only if a hardware HEVC decoder is listed.
		if (mBuildVersion >= android.os.Build.VERSION_CODES.LOLLIPOP) { //It is only available 5.0 or up
			switch (codec) {
				case VIDEO_HEVC:
					if (isHWDecoderAvailable(HEVC_VIDEO_MIMETYPE)) {
						// Bits are ORed in, so enabling the same codec twice leaves the mask the
						// same but still sends it to native code again.
						mCodecMask |= NMPSDKCodec.VIDEO_HEVC.getValue();
						NMPLog.d(TAG, "mCodecMask: " + mCodecMask);
						setEnabledCodecs(mCodecMask);
						rtn = true;
					}
					break;

				default:
					NMPLog.w(TAG, "Codec " + codec
							+ " is not supported by this device");
					break;
			}
		}

		NMPLog.i(TAG, "Leave with return: " + rtn);
		return rtn;
	}

	/**
	 * Disable the given codec for hardware decoding, when possible.
	 *
     * @param codec
     */
	public static void disableCodec (NMPSDKCodec codec) {

		NMPLog.i(TAG, "Enter with codec: " + codec);

		// Native code is called only when the codec's bit is actually set; with mask 0, disabling
		// does nothing.
		if ((mCodecMask & codec.getValue()) > 0) {
			mCodecMask &= ~codec.getValue();
			NMPLog.d(TAG, "mCodecMask: " + mCodecMask);
			setEnabledCodecs(mCodecMask);
		}

		NMPLog.i(TAG, "Leave");
	}

	/**
	 * Determine if a given codec is enabled.
	 *
     * @param codec
	 *
	 * @return true if the codec is enabled for hardware decoding.
	 */
	public static boolean codecEnabled (NMPSDKCodec codec) {

		NMPLog.i(TAG, "Enter with codec: " + codec);
		boolean rtn;

		// A nonzero AND result means the codec's bit is present in the mask.
		if ((mCodecMask & codec.getValue()) > 0)
			rtn = true;
		else
			rtn = false;


		NMPLog.i(TAG, "Leave, codec enabled: " + ((rtn) ? "true" : "false"));

		return rtn;
	}


	// Private Methods

	private static void _setHardwareDecoding(boolean hwDecoding) {

		NMPLog.i(TAG, "Enter - hwDecoding: " + hwDecoding);
		// Save a flag stating whether HW dec is enabled.
		mHWDecodingEnabled = hwDecoding;
		setHardwareDecoding(mHWDecodingEnabled);

		NMPLog.i(TAG, "Leave");
	}

	// Native Methods

	private static native void setCalibrationBitrate(int bitrate);

	private static native void setHardwareDecoding(boolean enabled);

	private static native void setEnabledCodecs(int codecMask);

	private static native void setVideoDecoderName(String decoderName);

}
