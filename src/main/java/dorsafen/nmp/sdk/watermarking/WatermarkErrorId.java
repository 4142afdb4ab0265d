/*
 * Watermark error codes with numeric values; Watermark maps QuickMark error IDs through fromValue,
 * which returns null for any value not listed, such as 7.
 */
package dorsafen.nmp.sdk.watermarking;

public enum WatermarkErrorId {
	NO_ERROR(0),
	INVALID_TOKEN(1),
	INVALID_URL(2),
	CANNOT_CONTACT_SERVER(3),
	INVALID_SERVER_ANSWER(4);

    private final int mValue;

    private WatermarkErrorId(int val) {
        mValue = val;
    }

    public int getValue() {
        return mValue;
    }

    public static WatermarkErrorId fromValue(int val) {
        for (WatermarkErrorId id : WatermarkErrorId.values()) {
            if (id.getValue() == val) return id;
        }
        return null;
    }
}
