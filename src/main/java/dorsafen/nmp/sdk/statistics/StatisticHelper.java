package dorsafen.nmp.sdk.statistics;

/**
 * Clears the statistics a player reported, when it is reset or released.
 */
public class StatisticHelper {

    public static void dataClear() {
        NetworkStatistics.AdaptiveStreaming.mAvailableBitrates = null;
        NetworkStatistics.AdaptiveStreaming.mCurBitrate = 0;
        NetworkStatistics.resetHttpError();
        PlaybackStatistics.streamBitrateChanged(0);
        PlaybackStatistics.resolutionChanged(0, 0);
    }
}
