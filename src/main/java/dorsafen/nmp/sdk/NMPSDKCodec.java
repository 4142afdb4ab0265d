package dorsafen.nmp.sdk;

/**
 * Codecs that can be enabled for hardware decoding; each value is one bit of the codec mask.
 */
public enum NMPSDKCodec {
    VIDEO_HEVC(1);

    private final int value;

    NMPSDKCodec(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
