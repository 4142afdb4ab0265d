/*
 * Checks that DeviceCalibrationPreset reads a JSON set of specific (manufacturer and model) and
 * generic (CPU) device profiles and returns a maximum bitrate for a device, or -1 when no profile
 * fits. The helpers build profile JSON and query the preset. The one test parses a set, queries
 * it, then shows that a failed parse leaves the earlier set in use.
 */
package dorsafen.nmp.sdk.calibration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dorsafen.nmp.sdk.info.DeviceCPU;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalibrationJsonTest {
    /**
     * Builds one specific profile whose Product, Device, Board and Hardware are empty, so only
     * manufacturer and model tell profiles apart.
     */
    private static String specific(String manufacturer, String model, int bitrate) {
        return "{\"Manufacturer\":\"" + manufacturer + "\",\"Model\":\"" + model + "\",\"Product\":\"\",\"Device\":\"\","
                + "\"Board\":\"\",\"Hardware\":\"\",\"MaxBitRate\":" + bitrate + "}";
    }

    private static String generic(int cores, int neon, int freq, int bitrate) {
        return "{\"CpuCores\":" + cores + ",\"Neon\":" + neon + ",\"CpuFreq\":" + freq + ",\"MaxBitRate\":" + bitrate + "}";
    }

    /**
     * The other four device fields are fixed, so a match rests on manufacturer and model alone.
     */
    private static int specificBitrate(DeviceCalibrationPreset preset, String manufacturer, String model) {
        return preset.calibrateBySpecificProfile(new DeviceInformation(manufacturer, model, "p", "d", "b", "h"));
    }

    /**
     * DeviceCPU's fields are set directly; ghz is a float such as 1.8f.
     */
    private static int genericBitrate(DeviceCalibrationPreset preset, int cores, float ghz, boolean neon) {
        DeviceCPU cpu = new DeviceCPU();
        cpu.cores = cores;
        cpu.frequency = ghz;
        cpu.neon = neon;
        return preset.calibrateByGenericProfile(cpu);
    }

    @Test
    public void profilesMatchTheDevice() {
        DeviceCalibrationPreset preset = new DeviceCalibrationPreset();
        assertTrue(preset.parseJSONData("{\"DeviceProfiles\":{\"Specific\":[" + specific("Acme", "", 1000) + ","
                + specific("acme", "TV1", 2000) + "," + specific("Acme", "TV2", 3000) + "],\"Generic\":["
                + generic(2, 0, 1000000, 100) + "," + generic(2, 0, 1500000, 150) + "," + generic(4, 0, 2000000, 400)
                + "," + generic(2, 1, 1000000, 900) + "]}}"));
        // The expected match ignores case: ACME and tv1 meet the acme/TV1 profile, giving 2000.
        assertEquals(2000, specificBitrate(preset, "ACME", "tv1"));
        // TV3 has no profile of its own, so the Acme profile with an empty model is expected to
        // apply (1000).
        assertEquals(1000, specificBitrate(preset, "Acme", "TV3"));
        assertEquals(-1, specificBitrate(preset, "Other", "TV1"));
        // 3 cores at 1.8 GHz is expected to get 150. The 4-core profile needs more cores, and of
        // the 2-core non-Neon profiles the one with the higher frequency below the device's is
        // chosen.
        assertEquals(150, genericBitrate(preset, 3, 1.8f, false));
        // 8 cores at 2.5 GHz reaches the 4-core profile, giving 400.
        assertEquals(400, genericBitrate(preset, 8, 2.5f, false));
        // 0.5 GHz lies under every profile's frequency, so nothing fits and -1 comes back.
        assertEquals(-1, genericBitrate(preset, 3, 0.5f, false));
        // With Neon the 2-core Neon profile (900) is expected rather than the non-Neon ones.
        assertEquals(900, genericBitrate(preset, 2, 1.2f, true));

        // A specific profile without its MaxBitRate fails the parse and keeps the profiles in use.
        assertFalse(preset.parseJSONData("{\"DeviceProfiles\":{\"Specific\":[{\"Manufacturer\":\"x\"}],\"Generic\":[]}}"));
        // An object without DeviceProfiles fails as well.
        assertFalse(preset.parseJSONData("{}"));
        // Both failed parses left the first set in place, so tv1 still gives 2000.
        assertEquals(2000, specificBitrate(preset, "ACME", "tv1"));

        // Other fields may be left out: a missing device field is neutral, a missing generic one 0 (here no Neon).
        assertTrue(preset.parseJSONData("{\"DeviceProfiles\":{\"Specific\":[{\"Manufacturer\":\"Acme\",\"Model\":\"TV9\",\"MaxBitRate\":700}],"
                + "\"Generic\":[{\"CpuCores\":2,\"CpuFreq\":1000000,\"MaxBitRate\":100}]}}"));
        assertEquals(700, specificBitrate(preset, "Acme", "TV9"));
        assertEquals(100, genericBitrate(preset, 2, 1.2f, false));
    }
}
