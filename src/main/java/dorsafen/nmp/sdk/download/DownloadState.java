package dorsafen.nmp.sdk.download;

/**
 * Enum listing the possible statuses of a download.
 */
public enum DownloadState {

    // The download is being prepared
    STATE_PREPARING(0),

    // The download is prepared
    STATE_PREPARED(1),

    // The download is running
    STATE_RUNNING(2),

    // The download is paused
    STATE_PAUSED(3),

    // The download has been completed
    STATE_SUCCESSFUL(100),

    // The download has failed
    STATE_FAILED(200);


    /**
     * The values are not contiguous: finished states use 100 and 200, active ones 0 to 3.
     */
    private final int value;

    private DownloadState(int x_value) {
        this.value = x_value;
    }

    /**
     * Retrieves the numerical value associated to the enum.
     */
    public int getValue() {
        return value;
    }

    /**
     * Returns null for a value that matches no constant.
     */
    static DownloadState fromValue(int x_value) {
        for(DownloadState item: DownloadState.values()) {
            if ( item.getValue() == x_value ) {
                return item;
            }
        }
        return null;
    }

}
