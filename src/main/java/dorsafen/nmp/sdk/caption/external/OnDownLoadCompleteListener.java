package dorsafen.nmp.sdk.caption.external;

/**
 * Told when a subtitle download ends, with its data or its error.
 */
public interface OnDownLoadCompleteListener {
    void onDownLoadComplete(int responseCode, byte[] data, int size, String url, Object userData);

    void onDownloadError(int responseCode, Object userData);
}
