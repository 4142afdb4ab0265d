package dorsafen.nmp.sdk.statistics;

/**
 * Internal: how NetworkStatistics reads the engine's network figures.
 */
public interface INetworkInnerListener {
    String getContentUrl();

    String getFinalUrl();

    String getFinalIPAddress();

    int getBytesDownloaded();

    int getDownloadBitrate();

    int getDownloadBitrateAverage();
}
