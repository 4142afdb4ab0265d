package dorsafen.nmp.sdk.watermarking;

/**
 * Told when the watermark fails.
 */
public interface WatermarkErrorListener {
    void onError(WatermarkErrorId id, String message);
}
