/*
 * Stand-in for the QuickMark watermark library (com.nexguard.quickmark), which is not served:
 * only the members Watermark calls. It checks its settings and reports as the library would, but
 * contacts no server and draws no mark.
 */
package com.nexguard.quickmark;

public enum ErrorID {
    NO_ERROR(0), INVALID_TOKEN(1), INVALID_URL(2), CANNOT_CONTACT_SERVER(3), INVALID_SERVER_ANSWER(4);

    private final int value;

    ErrorID(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
