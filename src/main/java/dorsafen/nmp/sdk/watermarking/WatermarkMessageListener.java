package dorsafen.nmp.sdk.watermarking;

/**
 * Told the watermark's messages.
 */
public interface WatermarkMessageListener {
    void onMessage(String message);
}
