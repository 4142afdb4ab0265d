package dorsafen.nmp.html.playback;

import android.content.Context;
import android.view.View;
import android.widget.MediaController;

import dorsafen.nmp.sdk.NMPTrackInfo;

/**
 * The control bar shown over the video: the platform media controller, anchored in the video
 * container, that also keeps the stream's tracks.
 */
public class NMPMediaController extends MediaController {

    /**
     * The player as the controller sees it: the platform controls plus the seekable range and the
     * tracks of the stream.
     */
    public interface NMPMediaPlayerControl extends MediaController.MediaPlayerControl {
        long[] getSeekableRangeInfo();
        NMPTrackInfo[] getNMPTrackInfo();
        void selectTrack(int index);
        void deselectTrack(int index);
    }

    private View mOwner;
    private NMPTrackInfo[] mTracks = null;

    public NMPMediaController(Context context, View owner) {
        super(context);
        mOwner = owner;
    }

    public void setTracks(NMPTrackInfo[] tracks) {
        mTracks = tracks;
    }

    public void toggleVisibility() {
        if (isShowing()) {
            hide();
        } else {
            show();
        }
    }

    /**
     * Back to the state before a stream: hidden, disabled and without tracks.
     */
    public void reset() {
        hide();
        setEnabled(false);
        mTracks = null;
    }
}
