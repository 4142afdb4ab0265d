package dorsafen.nmp.sdk.info;

import java.util.ArrayList;
import java.util.List;

import dorsafen.nmp.sdk.NMPSDKCodec;
import dorsafen.nmp.sdk.calibration.DeviceCalibration;

/**
 * This class expose APIs to get information related to the Secure Player
 * information.
 */

public class SecurePlayer {
    /**
     * A result list always starts with PRM, HLS or AVC at index 0; optional entries are only ever
     * appended after it.
     */
    private static final String TAG = SecurePlayer.class.getSimpleName();


    /**
     * The int values are what getDRMType returns, so they must not be reordered or renumbered.
     */
    public enum DeviceDRMType{

        /** - PRM */
        PRM(0),

        /** - WideVine */
        WIDEVINE(1);


        private int value;

        DeviceDRMType(int value) {
            this.value = value;
        }

        /**
         * Returns the <code>int</code> value for this enumeration.
         */
        public int getValue() {
            return value;
        }
    }

    public enum DeviceStreamingType{

        /** - HLS */
        HLS(0),

        /** - DASH */
        DASH(1);


        private int value;

        DeviceStreamingType(int value) {
            this.value = value;
        }

        /**
         * Returns the <code>int</code> value for this enumeration.
         */
        public int getValue() {
            return value;
        }
    }

    public enum DeviceCodecType{

        /** - AVC */
        AVC(0),

        /** - HEVC*/
        HEVC(1);


        private int value;

        DeviceCodecType(int value) {
            this.value = value;
        }

        /**
         * Returns the <code>int</code> value for this enumeration.
         */
        public int getValue() {
            return value;
        }
    }

    /**
     * Returns the supported list of Codec Types
     */
    public int[] getCodecType() {
        // The result is [0] with AVC only, or [0, 1] when calibration enables HEVC. It is never
        // empty.
        List<Integer> listOfCodecType = new ArrayList<Integer>();
        listOfCodecType.add(DeviceCodecType.AVC.getValue());

        if (DeviceCalibration.codecEnabled(NMPSDKCodec.VIDEO_HEVC)) {
            listOfCodecType.add(DeviceCodecType.HEVC.getValue());
        }
        int[] toReturn = new int[listOfCodecType.size()];
        for(int i=0;i<listOfCodecType.size();i++){
            toReturn[i] = listOfCodecType.get(i);
        }
        return toReturn;
    }

    /**
     * Returns the supported list of DRM Types
     */
    public int[] getDRMType() {
        int[] drms;
        // PRM is always listed. Widevine is added only with hardware decode, giving [0] or [0, 1].
        if(DeviceCalibration.isHWDecodeSupported()){
            drms = new int[2];
            drms[0] = DeviceDRMType.PRM.getValue();
            drms[1] = DeviceDRMType.WIDEVINE.getValue();
        } else {
            drms = new int[1];
            drms[0] = DeviceDRMType.PRM.getValue();
        }

        return drms;
    }

    /**
     * Returns the supported list of Streaming Types
     */
    public int[] getStreamingType() {
        // Both streaming types are always reported, so the result is always [0, 1].
        int[] streamingType = new int[2];

        streamingType[0] = DeviceStreamingType.HLS.getValue();
        streamingType[1] = DeviceStreamingType.DASH.getValue();

        return streamingType;
    }


    /**
     * Returns the supported list of Codecs in String format
     */
    public String getCodecTypeString() {
        List<String> listOfCodecType   = new ArrayList<String>();
        // The default enum toString gives the constant names, e.g. "AVC", "HEVC".
        listOfCodecType.add(DeviceCodecType.AVC.toString());
        if (DeviceCalibration.codecEnabled(NMPSDKCodec.VIDEO_HEVC)) {
            listOfCodecType.add(DeviceCodecType.HEVC.toString());
        }

        return toString("CodecTypes", listOfCodecType.toArray(new String[listOfCodecType.size()]));
    }

    /**
     * Returns the supported list of Codecs in JSON String format
     */
    public String getCodecJSONString() {
        List<String> listOfCodecType   = new ArrayList<String>();
        listOfCodecType.add(DeviceCodecType.AVC.toString());
        if (DeviceCalibration.codecEnabled(NMPSDKCodec.VIDEO_HEVC)) {
            listOfCodecType.add(DeviceCodecType.HEVC.toString());
        }

        return toJSONString(listOfCodecType.toArray(new String[listOfCodecType.size()]));

    }

    /**
     * Returns the supported list of Streaming Type String format
     */
    public String getStreamingTypeString() {
        String[] streamingType = new String[2];
        streamingType[0] = DeviceStreamingType.HLS.toString();
        streamingType[1] = DeviceStreamingType.DASH.toString();

        return toString("StreamingTypes", streamingType);
    }

    /**
     * Returns the supported list of Streaming Type in JSON String format
     */
    public String getStreamingTypeJSONString() {
        String[] streamingType = new String[2];
        streamingType[0] = DeviceStreamingType.HLS.toString();
        streamingType[1] = DeviceStreamingType.DASH.toString();

        return toJSONString(streamingType);
    }


    /**
     * Returns the supported list of DRM Type String format
     */
    public String getDRMTypeString() {
        String[] drms;
        // This uses the same condition as getDRMType, so the int and String lists stay aligned.
        if(DeviceCalibration.isHWDecodeSupported()){
            drms = new String[2];
            drms[0] = DeviceDRMType.PRM.toString();
            drms[1] = DeviceDRMType.WIDEVINE.toString();
        } else {
            drms = new String[1];
            drms[0] = DeviceDRMType.PRM.toString();
        }
        return toString("DRMTypes", drms);
    }

    /**
     * Returns the supported list of DRM Type in JSON String format
     */
    public String getDRMTypeJSONString() {
        String[] drms;
        if(DeviceCalibration.isHWDecodeSupported()){
            drms = new String[2];
            drms[0] = DeviceDRMType.PRM.toString();
            drms[1] = DeviceDRMType.WIDEVINE.toString();
        } else {
            drms = new String[1];
            drms[0] = DeviceDRMType.PRM.toString();
        }
        return toJSONString(drms);
    }

    /**
     * For example, prefix "DRMTypes" with {"PRM","WIDEVINE"} gives "DRMTypes : ["'PRM','WIDEVINE']
     * plus a trailing newline. This is not the JSON form; use toJSONString for that.
     */
    private String toString(String prefix, String list[]){
        String toReturn = "\"" + prefix + " : [\"";
        for (int i=0;i<list.length;i++) {
            toReturn += "\'" + list[i] + "\'";
            // Commas go only between elements, never after the last one.
            if(i<(list.length-1)) {
                toReturn += ",";
            }
        }
        toReturn += "]\n";
        return toReturn;
    }

    /**
     * For example, {"HLS","DASH"} gives ["HLS","DASH"], and an empty array gives []. Elements are
     * not escaped, so they must not contain quotes.
     */
    private String toJSONString(String list[]){
        String toReturn = "[";
        for (int i=0;i<list.length;i++) {
            toReturn += "\"" + list[i] + "\"";
            if(i<(list.length-1)) {
                toReturn += ",";
            }
        }
        toReturn += "]";
        return toReturn;
    }
}
