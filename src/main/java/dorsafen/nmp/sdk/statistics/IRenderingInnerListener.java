package dorsafen.nmp.sdk.statistics;

/**
 * Internal: how RenderingStatistics reads the engine's renderer figures.
 */
public interface IRenderingInnerListener {
    int getFrameDropsPerSecond();

    int getFrameDrops();

    int getFramesPerSecond();

    int getFramesPerSecondNominal();
}
