package dorsafen.nmp.sdk.info;

/**
 * The GPU's cores and frequency; the platform does not tell them, so they stay 0 (unknown).
 */
public class DeviceGPU {
    public int cores = 0;
    public float frequency = 0;
}
