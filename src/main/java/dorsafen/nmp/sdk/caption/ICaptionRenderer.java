package dorsafen.nmp.sdk.caption;

import dorsafen.nmp.sdk.NMPTimedText;

/**
 * A caption view: shows the captions it is given inside the video's display area.
 */
public interface ICaptionRenderer {
    void pause();

    void start();

    void clean();

    void setData(NMPTimedText caption);

    void setVideoDisplayArea(int x, int y, int width, int height);
}
