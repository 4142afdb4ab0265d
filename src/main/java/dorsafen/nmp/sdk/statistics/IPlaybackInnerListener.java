package dorsafen.nmp.sdk.statistics;

/**
 * Internal: how PlaybackStatistics reads the engine's buffer.
 */
public interface IPlaybackInnerListener {
    int getBufferedDuration();
}
