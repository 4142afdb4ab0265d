package dorsafen.nmp.sdk.statistics;

/**
 * Told when the stream bitrate or the resolution changes.
 */
public interface IPlaybackStatisticsListener {
    void streamBitrateChanged();

    void resolutionChanged();
}
