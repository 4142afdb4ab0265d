/*
 * Stand-in for the QuickMark watermark library (com.nexguard.quickmark), which is not served:
 * only the members Watermark calls. It checks its settings and reports as the library would, but
 * contacts no server and draws no mark.
 */
package com.nexguard.quickmark;

public interface MessageListener {
    void onQuickMarkMessage(QuickMarkView view, String message);
}
