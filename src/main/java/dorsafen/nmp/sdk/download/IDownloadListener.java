package dorsafen.nmp.sdk.download;

/**
 * Told about the downloads of the download manager.
 */
public interface IDownloadListener {
    void onDownloadStateChange(Download download);

    void onDownloadAdded(Download download);

    void onDownloadProgress(Download download);

    void onDownloadRemoved(String uuid);
}
