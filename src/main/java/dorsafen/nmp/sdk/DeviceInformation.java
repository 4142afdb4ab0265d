package dorsafen.nmp.sdk;

import android.content.Context;
import android.os.Build;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import dorsafen.nmp.sdk.info.DeviceCPU;
import dorsafen.nmp.sdk.info.DeviceScreen;
import dorsafen.nmp.sdk.info.SecurePlayer;

/**
 * What the device is and what the player can do on it, as one JSON object: Build fields, CPU,
 * screen, and the DRM, streaming and codec types the player supports.
 */
public class DeviceInformation {
    private static final String TAG = "DeviceInformation";
    private final Context mContext;

    public DeviceInformation(Context context) {
        mContext = context;
    }

    public String toJSONString() {
        DeviceCPU cpu = new DeviceCPU();
        cpu.populateInfo();
        SecurePlayer player = new SecurePlayer();
        JSONObject json = new JSONObject();
        try {
            json.put("manufacturer", Build.MANUFACTURER);
            json.put("model", Build.MODEL);
            json.put("osVersion", Build.VERSION.RELEASE);
            json.put("cpu", new JSONObject(cpu.toJSONString()));
            json.put("screen", new JSONObject(new DeviceScreen(mContext).toJSONString()));
            json.put("drmTypes", new JSONArray(player.getDRMTypeJSONString()));
            json.put("streamingTypes", new JSONArray(player.getStreamingTypeJSONString()));
            json.put("codecTypes", new JSONArray(player.getCodecJSONString()));
        } catch (JSONException e) {
            NMPLog.e(TAG, "device information: " + e.getMessage());
        }
        return json.toString();
    }
}
