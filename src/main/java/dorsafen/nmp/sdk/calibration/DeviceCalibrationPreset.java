/*
 * Holds per-device calibration rules parsed from a JSON "DeviceProfiles" document and picks a
 * maximum bitrate, a decoder choice and a codec list for the running device. parseJSONData fills a
 * list of specific profiles (keyed by build identity fields) and two generic tables (NEON and
 * non-NEON CPUs, each keyed by core count). calibrateDevice first scores the current Build
 * identity against every specific profile, then may fall back to the generic tables using the CPU
 * description, and finally to 0 for no limit. Calibration sets mIsHWDecoderProfile as a side
 * effect, so foundHardwareDecoderProfile is meaningful only after calibrateDevice has run.
 */
package dorsafen.nmp.sdk.calibration;

import android.annotation.TargetApi;
import android.os.Build;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dorsafen.nmp.sdk.NMPLog;
import dorsafen.nmp.sdk.info.DeviceCPU;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @hide
 * First search for a specific profile matched the device. If not match, calibrate the device by CPU information.
 */
public class DeviceCalibrationPreset {
    public static final String TAG = "DeviceCalibrationPreset";

    public static final String DEVICE_PROFILES = "DeviceProfiles";

    public static final String SPECIFIC = "Specific";
    public static final String GENERIC = "Generic";

    public static final String DEVICE_MANUFACTURER = "Manufacturer";
    public static final String DEVICE_MODEL = "Model";
    public static final String DEVICE_PRODUCT = "Product";
    public static final String DEVICE_DEVICE = "Device";
    public static final String DEVICE_BOARD = "Board";
    public static final String DEVICE_HARDWARE = "Hardware";

    public static final String DECODER_TYPE = "Decoder";
    public static final String SW_DECODER = "software";
    public static final String HW_DECODER = "hardware";

    public static final String HARDWARE_DECODING_ENABLED = "HardwareDecodingEnabled";
    public static final String MAX_BITRATE = "MaxBitRate";
    public static final String CODECS = "Codecs";

    public static final String CPU_CORES = "CpuCores";
    public static final String CPU_NEON = "Neon";
    public static final String CPU_FREQ = "CpuFreq";

    /**
     * Per-field results of compareFieldToProfile; scoreDeviceToProfileMatch adds one per
     * FIELD_MATCH, ignores FIELD_NULL and rejects the whole profile on FIELD_MISMATCH.
     */
    private static final int FIELD_MISMATCH = -1;
    private static final int FIELD_NULL = 0;
    private static final int FIELD_MATCH = 1;

    /**
     * Captured once when the class loads, from android.os.Build, and used by both calibrateDevice
     * and getCodecList.
     */
    private static final DeviceInformation CURRENT_DEVICE = new DeviceInformation(Build.MANUFACTURER, Build.MODEL,
            Build.PRODUCT, Build.DEVICE, Build.BOARD, Build.HARDWARE);

    /**
     * Each map holds whichever identity strings the profile gave, plus a MaxBitRate Integer, and
     * optionally a HardwareDecodingEnabled Boolean and a Codecs list of strings.
     */
    protected List<Map<String, Object>> mSpecifics = new ArrayList<Map<String, Object>>();
    /**
     * Keyed by CpuCores; a generic profile goes here only when its Neon field is exactly 1.
     */
    protected Map<Integer, List<GenericProfile>> mNeonGenerics = new HashMap<Integer, List<GenericProfile>>();
    /**
     * Holds generic profiles whose Neon field is absent or any value other than 1, keyed by
     * CpuCores (0 when absent).
     */
    protected Map<Integer, List<GenericProfile>> mNormalGenerics = new HashMap<Integer, List<GenericProfile>>();
    /**
     * Set by calibrateBySpecificProfile, calibrateByGenericProfile or the no-limit fallback in
     * calibrateDevice; stays false until one of them runs.
     */
    private boolean mIsHWDecoderProfile = false;

    /**
     * Takes a JSON string as input and parses it.
     * It always leaves the old values untouched in case JSON string is invalid. Otherwise, it replaces the values.
     * 
     * @param data - JSON data
     * @return true - data parsed successfully, false - otherwise.
     */
    public boolean parseJSONData(String data) {
        boolean ret = false;
        JSONObject profiles = null;
        JSONArray jsonsSpecifics = null;
        JSONArray jsonsGenerics = null;

        NMPLog.always(TAG, "Enter with jsonData: " + data);
        if (data == null) {
            NMPLog.e(TAG, "Leave with invalid String");
            return ret;
        }

        try {
            JSONObject json = new JSONObject(data);
            // A missing or non-object DeviceProfiles key, like malformed JSON, returns false
            // before any stored profile is touched.
            profiles = json.getJSONObject(DEVICE_PROFILES);
        } catch (JSONException e) {
            NMPLog.e(TAG, "Leave with Error fetching DeviceProfiles: " + e);
            return ret;
        }

        // fetch 'Specific' and 'Generic' array from DeviceProfiles; continue parsing even if either array is missing.
        try {
            jsonsSpecifics = profiles.optJSONArray(SPECIFIC);
            // Specific is optional through optJSONArray, but a missing Generic throws here;
            // jsonsSpecifics is already assigned by then, so specifics still parse and the generic
            // tables end up empty.
            jsonsGenerics = profiles.getJSONArray(GENERIC);
        } catch (JSONException e) {
            NMPLog.w(TAG, "fetching specifics/generics array failed " + e);
        }

        try {
            // Specifics are parsed and stored before generics, so a failure in the generic parse
            // returns false after mSpecifics has already been replaced.
            parseSpecificDeviceProfiles(jsonsSpecifics);
        } catch (JSONException e) {
            NMPLog.e(TAG, "Leave with error parsing device specifics: " + e);
            return ret;
        }

        try {
            parseGenericProfiles(jsonsGenerics);
        } catch (JSONException e) {
            NMPLog.e(TAG, "Leave with error parsing device generics: " + e);
            return ret;
        }

        NMPLog.d(TAG, "Leave");
        ret = true;

        return ret;
    }

    @TargetApi(21)
    private void parseSpecificDeviceProfiles(JSONArray jsonsSpecifics) throws JSONException {
        // Entries are built into a fresh list and swapped into mSpecifics only after the whole
        // array parses; a JSONException part way leaves the previous list in place.
        List<Map<String, Object>> specifiedDevices = new ArrayList<Map<String, Object>>();
        if (jsonsSpecifics != null) {
            for (int i = 0; i < jsonsSpecifics.length(); i++) {
                JSONObject obj = jsonsSpecifics.getJSONObject(i);
                Map<String, Object> device = new HashMap<String, Object>();
                addFieldToProfile(obj, DEVICE_MANUFACTURER, device);
                addFieldToProfile(obj, DEVICE_MODEL, device);
                addFieldToProfile(obj, DEVICE_PRODUCT, device);
                addFieldToProfile(obj, DEVICE_DEVICE, device);
                addFieldToProfile(obj, DEVICE_BOARD, device);
                addFieldToProfile(obj, DEVICE_HARDWARE, device);

                if (obj.has(DECODER_TYPE)) {
                    // Decoder values other than "hardware" or "software" (ignoring case) add no
                    // HardwareDecodingEnabled key, and calibration then follows the platform
                    // hardware-decode support alone.
                    if (HW_DECODER.equalsIgnoreCase(obj.getString(DECODER_TYPE))) {
                        device.put(HARDWARE_DECODING_ENABLED, true);
                    } else if (SW_DECODER.equalsIgnoreCase(obj.getString(DECODER_TYPE))) {
                        device.put(HARDWARE_DECODING_ENABLED, false);
                    }
                }
                // JSONObject.get throws when the key is absent, so every specific entry must carry
                // MaxBitRate or the whole parse fails; this is what lets
                // calibrateBySpecificProfile cast the value to Integer unconditionally.
                if (obj.get(MAX_BITRATE) != null) {
                    device.put(MAX_BITRATE, obj.getInt(MAX_BITRATE));
                }
                // Codec lists are read only on API 21 and above; on older releases the Codecs key
                // is ignored and getCodecList returns an empty list.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && obj.has(CODECS)) {
                    JSONArray jsonCodecs = obj.getJSONArray(CODECS);
                    List<String> list = new ArrayList<String>();
                    for (int j = 0; j < jsonCodecs.length(); j++)
                        list.add(jsonCodecs.get(j).toString());
                    // An empty Codecs array stores no key, so a matching profile with an empty
                    // array does not replace a codec list picked earlier in getCodecList.
                    if (!list.isEmpty())
                        device.put(CODECS, list);
                }

                specifiedDevices.add(device);
            }
        }

        mSpecifics = specifiedDevices;
    }

    private void addFieldToProfile(JSONObject jsonSource, String fieldName, Map<String, Object> profile)
            throws JSONException {
        // An absent key is left out of the profile; it and an empty string value score as neutral
        // in matching.
        if (jsonSource.has(fieldName)) {
            profile.put(fieldName, jsonSource.getString(fieldName));
        }
    }

    /**
     * Groups each generic entry by NEON flag and then by core count, so calibrateByGenericProfile
     * can pick a table by the CPU's NEON support and walk core counts downward.
     */
    private void parseGenericProfiles(JSONArray jsonsGenerics) throws JSONException {
        Map<Integer, List<GenericProfile>> neonGenerics = new HashMap<Integer, List<GenericProfile>>();
        Map<Integer, List<GenericProfile>> normalGenerics = new HashMap<Integer, List<GenericProfile>>();
        if (jsonsGenerics != null) {
            for (int i = 0; i < jsonsGenerics.length(); i++) {
                JSONObject obj = jsonsGenerics.getJSONObject(i);
                GenericProfile genericProfile = new GenericProfile();

                // Absent numeric fields read as 0, so an entry with no CpuCores lands under key 0,
                // which any device core count satisfies.
                genericProfile.CPUCores = getIntegerField(obj, CPU_CORES);
                genericProfile.CPUNeon = getIntegerField(obj, CPU_NEON);
                genericProfile.CPUFreq = getIntegerField(obj, CPU_FREQ);
                genericProfile.MaxBitrate = getIntegerField(obj, MAX_BITRATE);
                Map<Integer, List<GenericProfile>> cpuArchGenerics;
                if (genericProfile.CPUNeon == 1) {
                    cpuArchGenerics = neonGenerics;
                } else {
                    cpuArchGenerics = normalGenerics;
                }
                List<GenericProfile> cpuGenerics = cpuArchGenerics.get(genericProfile.CPUCores);
                if (cpuGenerics == null) {
                    cpuGenerics = new ArrayList<GenericProfile>();
                    cpuArchGenerics.put(genericProfile.CPUCores, cpuGenerics);
                }
                cpuGenerics.add(genericProfile);
            }
        }

        // Both tables are replaced together only when the loop finishes; a malformed entry throws
        // first and keeps the old tables.
        mNeonGenerics = neonGenerics;
        mNormalGenerics = normalGenerics;
    }

    /**
     * Returns 0 when the key is absent; a present value that is not an integer makes getInt throw,
     * failing the whole parse.
     */
    private int getIntegerField(JSONObject jsonSource, String fieldName) throws JSONException {
        int fieldValue = 0;
        if (jsonSource.has(fieldName)) {
            fieldValue = jsonSource.getInt(fieldName);
        }
        return fieldValue;
    }

    // Return:
    // - bitrate, if found
    // - 0 (no limitation), if NOT found
    public int calibrateDevice(DeviceCPU cpu) {
        NMPLog.i(TAG, "Enter");
        // The specific result wins whenever any profile scores above zero, and that also fixes
        // mIsHWDecoderProfile.
        int bitrate = calibrateBySpecificProfile(CURRENT_DEVICE);
        // The generic tables are consulted only when no specific profile matched, a CPU
        // description was given and the platform does not report hardware decoding support; with
        // hardware support the result goes straight to the no-limit fallback.
        if (bitrate == -1 && cpu != null && !DeviceCalibration.isHWDecodeSupported()) {
            bitrate = calibrateByGenericProfile(cpu);
        }
        if (bitrate == -1) {
            // With no profile applied, the decoder choice simply mirrors platform support.
            mIsHWDecoderProfile = DeviceCalibration.isHWDecodeSupported();
            bitrate = 0;            // No limitation
        }
        NMPLog.i(TAG, "Leave - bitrate:" + bitrate);
        return bitrate;
    }

    public boolean foundHardwareDecoderProfile() {
        return mIsHWDecoderProfile;
    }

    /*
     * Matches the current device against the device profiles.
     * Prioritizes matching by highest score to the lowest.
     * Return:
     * - maximum bit rate, if match found
     * - -1, if device NOT found
     */
    protected int calibrateBySpecificProfile(DeviceInformation deviceInformation) {
        // Starting highestScore at 0 means a profile must match at least one identity field to be
        // chosen; a profile with no identity fields scores 0 and is never picked.
        int matchedBitrate = -1;
        int highestScore = 0;

        for (Map<String, Object> specific : mSpecifics) {
            int matchScore = scoreDeviceToProfileMatch(deviceInformation, specific);
            // Strict comparison keeps the earliest profile on a tie, so listing order in the JSON
            // decides between equally scored profiles.
            if (matchScore > highestScore) {
                highestScore = matchScore;
                matchedBitrate = (Integer) specific.get(MAX_BITRATE);

                if (specific.containsKey(HARDWARE_DECODING_ENABLED)) {
                    // An explicit "software" profile forces software decoding even on capable
                    // hardware, while "hardware" is still ignored when the platform lacks support.
                    mIsHWDecoderProfile = DeviceCalibration.isHWDecodeSupported() &&
                            ((Boolean) specific.get(HARDWARE_DECODING_ENABLED));
                } else {
                    mIsHWDecoderProfile = DeviceCalibration.isHWDecodeSupported();
                }
            }
        }

        if (matchedBitrate >= 0) {
            NMPLog.i(TAG, "Matched device: " + deviceInformation.getModel() + ", max bitrate: " + matchedBitrate +
                    ", decoder: " + ((mIsHWDecoderProfile) ? HW_DECODER : SW_DECODER));
        }

        return matchedBitrate;
    }

    public List<String> getCodecList() {
        NMPLog.d(TAG, "Enter");
        List<String> codecList = new ArrayList<String>();
        int highestScore = 0;
        // Uses the same scoring as calibrateBySpecificProfile, so ties again resolve to the
        // earliest profile.
        for (Map<String, Object> specific : mSpecifics) {
            int matchScore = scoreDeviceToProfileMatch(CURRENT_DEVICE, specific);
            if (matchScore > highestScore) {
                highestScore = matchScore;
                // A higher-scoring profile without Codecs keeps the list taken from an earlier,
                // lower-scoring profile rather than clearing it.
                if (specific.containsKey(CODECS)) {
                    // The list stored in mSpecifics is returned as is, so a caller that modifies
                    // it also changes the parsed profile.
                    codecList = (List<String>) specific.get(CODECS);
                }
            }
        }
        if (codecList.isEmpty() != true)
            NMPLog.i(TAG, "Matched device: " + CURRENT_DEVICE.getModel());
        NMPLog.d(TAG, "Leave with " + codecList);
        return codecList;
    }

    /*
     * Scoring system for the matching results
     * All fields are weighted equally. Each matching field counts as (1), a field that is null or empty on
     * either side counts as (0), and any mismatching field means the device does not match the profile.
     * Example:
     * Device Profile1: Device
     * Device Profile2: Manufacturer, Model
     * Device: Manufacturer, Model
     * Profile1 would return 0 while profile2 would return 2
     */
    private int scoreDeviceToProfileMatch(DeviceInformation deviceInformation, Map<String, Object> profile) {
        // Example: a device with manufacturer and model set, against a profile naming the same
        // manufacturer and model, gives two FIELD_MATCH results for a score of 2; a third field
        // differing in that profile would return 0 instead.
        int profileMatchScore = 0;
        int fieldMatching;

        List<Integer> comparisonResults = new ArrayList<Integer>();
        comparisonResults.add(compareFieldToProfile(deviceInformation.getManufacturer(),
                (String) profile.get(DEVICE_MANUFACTURER)));
        comparisonResults.add(compareFieldToProfile(deviceInformation.getModel(), (String) profile.get(DEVICE_MODEL)));
        comparisonResults
                .add(compareFieldToProfile(deviceInformation.getProduct(), (String) profile.get(DEVICE_PRODUCT)));
        comparisonResults.add(compareFieldToProfile(deviceInformation.getDevice(), (String) profile.get(DEVICE_DEVICE)));
        comparisonResults.add(compareFieldToProfile(deviceInformation.getBoard(), (String) profile.get(DEVICE_BOARD)));
        comparisonResults.add(compareFieldToProfile(deviceInformation.getHardware(), (String) profile.get(DEVICE_HARDWARE)));

        // All six comparisons are computed first, then reduced in order; the break on a mismatch
        // discards any points already counted.
        for (Integer result : comparisonResults) {
            fieldMatching = result;
            if (fieldMatching == FIELD_MATCH) {
                profileMatchScore++;
            } else if (fieldMatching == FIELD_MISMATCH) {
                // If there is a mismatching, this profile will not be matched.
                profileMatchScore = 0;
                break;
            }
        }

        return profileMatchScore;
    }

    // return integer, origin = current device, target = from profile
    protected int compareFieldToProfile(String origin, String target) {
        int result = FIELD_MISMATCH;
        // Empty and null on either side are neutral, so a device whose Build field is empty can
        // still match a profile that names that field.
        if (origin == null || target == null || origin.isEmpty() || target.isEmpty()) {
            result = FIELD_NULL;
        } else if (origin.equalsIgnoreCase(target)) {
            result = FIELD_MATCH;
        }
        return result;
    }

    // Return:
    // - bitrate, if found
    // - -1, if NOT found
    protected int calibrateByGenericProfile(DeviceCPU cpu) {
        NMPLog.d(TAG, "Enter with cpu " + cpu);
        int bitrate = -1;
        Map<Integer, List<GenericProfile>> generics =
                (cpu.neon) ? mNeonGenerics : mNormalGenerics;
        // An empty table for the CPU's NEON class returns -1, and calibrateDevice then falls back
        // to no limit.
        if (generics.isEmpty()) {
            NMPLog.e(TAG, "Leave with no valid generic profiles based on neon/non-neon");
            return bitrate;
        }
        List<Integer> coresList = new ArrayList<Integer>(generics.keySet());
        // Core counts are sorted ascending and walked from the end, so the largest profile core
        // count not above the device's is tried first; for keys {2, 4, 8} and a 6-core CPU the
        // order is 4, then 2.
        Collections.sort(coresList, new SortInteger());
        // The CPU frequency is multiplied by 1,000,000 before comparing with the CpuFreq integers
        // in the generic profiles.
        int cpuFreq = (int) (cpu.frequency * 1000000f);
        for (int i = coresList.size() - 1; i >= 0; i--) {
            int cores = coresList.get(i);
            if (cores > cpu.cores) {
                continue;
            }
            NMPLog.i(TAG, "closest generic cores: " + cores);
            List<GenericProfile> list = generics.get(cores);
            // When no profile for this core count has a CpuFreq at or below the device's, the
            // result is -1 and the loop drops to the next smaller core count.
            bitrate = findBitrateByCores(cpuFreq, list);
            if (bitrate >= 0) {
                // A generic match always selects software decoding, whatever the platform
                // supports.
                mIsHWDecoderProfile = false;
                break;
            }
        }
        NMPLog.d(TAG, "Leave with " + bitrate);
        return bitrate;
    }

    private int findBitrateByCores(int cpuFreq, List<GenericProfile> list) {
        // Sorts the stored list in place by ascending CpuFreq, then scans from the top so the
        // highest frequency not above the device's wins; with profiles at 1000000 and 1500000 and
        // a device at 1200000, the 1000000 profile's MaxBitRate is returned.
        Collections.sort(list, new SortGenericProfile());

        for (int index = list.size() - 1; index >= 0; index--) {
            GenericProfile gp = list.get(index);
            if (gp.CPUFreq <= cpuFreq) {
                NMPLog.i(TAG, "closest max bitrate: " + gp.MaxBitrate);
                return gp.MaxBitrate;
            }
        }

        return -1;
    }

    /**
     * Orders generic profiles by ascending CpuFreq for findBitrateByCores; equal frequencies
     * compare as 0.
     */
    private class SortGenericProfile implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            GenericProfile l = (GenericProfile) lhs;
            GenericProfile r = (GenericProfile) rhs;
            int dValue = l.CPUFreq - r.CPUFreq;
            return (dValue > 0) ? 1 : ((dValue < 0) ? -1 : 0);
        }
    }

    /**
     * Orders core-count keys ascending for calibrateByGenericProfile's descending walk.
     */
    private class SortInteger implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            int l = (Integer)lhs;
            int r = (Integer)rhs;
            return (l > r) ? 1 : ((l < r) ? -1 : 0);
        }
    }
}
