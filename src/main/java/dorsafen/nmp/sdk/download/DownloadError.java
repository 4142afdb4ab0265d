package dorsafen.nmp.sdk.download;

/**
 * Enum listing the possible errors for a download.
 */
public enum DownloadError {

    // Unknown
    ERROR_UNKNOWN(0),

    // The URI provided by the client is malformed
    ERROR_MISFORMATTED_URI(1),

    // The manifest is malformed
    ERROR_MISFORMATTED_MANIFEST(2),

    // The manifest available to NMP is not supported
    ERROR_UNSUPPORTED_MANIFEST(3),

    // The HTTP response is of an unhandled type.
    ERROR_HTTP_UNHANDLED_CODE(4),

    // Server unavailable - the HTTP error is an I/O error
    ERROR_HTTP_DATA_ERROR(5),

    // The response has too many redirections.
    ERROR_HTTP_TOO_MANY_REDIRECTS(6),

    // No more space left on the device to store the download.
    ERROR_INSUFFICIENT_SPACE(7),

    // Live content is not supported
    ERROR_LIVE_CONTENT_NOT_SUPPORTED(8),

    // NMP is unable to access storage
    ERROR_NO_STORAGE_ACCESS(9),
    
    // The HTTP request was forbidden (403).
    ERROR_HTTP_403(10); 

    /**
     * Fixed code returned by getValue. The constants use 0 to 10 with no gaps.
     */
    private final int value;

    private DownloadError(int x_value) {
        this.value = x_value;
    }

    /**
     * Retrieves the numerical value associated to the enum.
     */
    public int getValue() {
        return value;
    }

    /**
     * Linear search over all constants. It returns null when no constant has this value, so
     * callers must check for null.
     */
    static DownloadError fromValue(int x_value) {
        for(DownloadError item: DownloadError.values()) {
            if ( item.getValue() == x_value ) {
                return item;
            }
        }
        return null;
    }

}
