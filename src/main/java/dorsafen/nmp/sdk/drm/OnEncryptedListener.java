package dorsafen.nmp.sdk.drm;

import java.util.ArrayList;

/**
 * Each scheme arrives with its license server URL already parsed.
 */
public interface OnEncryptedListener{
    /**
     * OnEncryptedListener interface.
     * Interface used to handle encrypted event from the NMPVideoView
     *
     * @param protection The encrypted information.
     */
    public void onEncrypted(ArrayList<NMPContentProtectionScheme> protection);
}
