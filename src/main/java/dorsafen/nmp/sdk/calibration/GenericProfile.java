package dorsafen.nmp.sdk.calibration;

/**
 * One "Generic" entry of the calibration JSON: CpuCores, Neon, CpuFreq and MaxBitRate.
 */
public class GenericProfile {
    public int CPUCores;
    public int CPUNeon;
    public int CPUFreq;
    public int MaxBitrate;
}
