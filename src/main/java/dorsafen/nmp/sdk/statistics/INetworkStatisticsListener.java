package dorsafen.nmp.sdk.statistics;

/**
 * Told when a network statistic changes.
 */
public interface INetworkStatisticsListener {
    void availableBitratesChanged();

    void selectedBitrateChanged();

    void urlChanged();

    void errorChanged();

    void httpProcessingEnded(HTTPProcessing httpProcessing);
}
