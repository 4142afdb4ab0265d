package dorsafen.nmp.sdk;

/**
 * Receives the custom HLS tags asked for with NMPVideoView.addTagListener, as JSON.
 */
public interface NMPTagListener {
    void onTags(String json);
}
