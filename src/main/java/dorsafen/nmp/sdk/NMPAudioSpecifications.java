package dorsafen.nmp.sdk;

import android.content.Context;
import android.media.AudioManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The audio output the engine plays to: sample rate and frames per buffer, as the platform
 * reports them (absent when it does not).
 */
public class NMPAudioSpecifications {

    public static Map<String, String> getAudioInfo(Context context) {
        Map<String, String> info = new HashMap<String, String>();
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            putIfKnown(info, "sampleRate", am.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE));
            putIfKnown(info, "framesPerBuffer",
                    am.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER));
        }
        return info;
    }

    private static void putIfKnown(Map<String, String> info, String key, String value) {
        if (value != null) {
            info.put(key, value);
        }
    }
}
