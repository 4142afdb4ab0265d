package dorsafen.nmp.sdk.oc;

/**
 * Told about output devices and the restrictions the content's usage rules put on them.
 */
public interface OutputControlListener {
    void onDeviceConnected(int deviceType);

    void onDeviceDisconnected(int deviceType);

    void onAccessStateChanged(int state);

    void onBitrateLimitCapped(int bitrate);

    void onResolutionLimitCapped(int width, int height);
}
