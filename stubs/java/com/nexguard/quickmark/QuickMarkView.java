/*
 * Stand-in for the QuickMark watermark library (com.nexguard.quickmark), which is not served:
 * only the members Watermark calls. It checks its settings and reports as the library would, but
 * contacts no server and draws no mark.
 */
package com.nexguard.quickmark;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class QuickMarkView extends View {
    private final List<ErrorListener> errorListeners = new ArrayList<ErrorListener>();
    private final List<MessageListener> messageListeners = new ArrayList<MessageListener>();
    private String token;
    private String url;

    public QuickMarkView(Context context) {
        super(context);
    }

    public String getVersion() {
        return "stand-in";
    }

    public String getCoreVersion() {
        return "stand-in";
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setURL(String url) {
        this.url = url;
    }

    public void setTenant(String tenant) {
    }

    public void setApiKey(String apiKey) {
    }

    /** Without a token or a URL the mark cannot start; otherwise no server answers. */
    public void startWatermark() {
        if (token == null || token.isEmpty()) {
            error(ErrorID.INVALID_TOKEN, "no token");
        } else if (url == null || url.isEmpty()) {
            error(ErrorID.INVALID_URL, "no URL");
        } else {
            error(ErrorID.CANNOT_CONTACT_SERVER, url);
        }
    }

    public void stopWatermark() {
        for (MessageListener l : new ArrayList<MessageListener>(messageListeners)) {
            l.onQuickMarkMessage(this, "stopped");
        }
    }

    private void error(ErrorID id, String message) {
        for (ErrorListener l : new ArrayList<ErrorListener>(errorListeners)) {
            l.onQuickMarkError(this, id, message);
        }
    }

    public void addOnErrorListener(ErrorListener listener) {
        errorListeners.add(listener);
    }

    public void removeOnErrorListener(ErrorListener listener) {
        errorListeners.remove(listener);
    }

    public void addOnMessageListener(MessageListener listener) {
        messageListeners.add(listener);
    }

    public void removeOnMessageListener(MessageListener listener) {
        messageListeners.remove(listener);
    }
}
