// Stand-in for Firebase Analytics (com.google.android.gms:play-services-measurement-api): the real
// FirebaseAnalytics hands every call to the measurement engine of play-services-measurement-sdk-api,
// which runs through Google Play services on a device and is not served to this build. This one
// keeps the events and user properties in memory and sends nothing. Only the members the app calls;
// pom.xml leaves the AAR's copies of this class and of the ktx AnalyticsKt/ParametersBuilder out of
// target/classes.
package com.google.firebase.analytics;

import android.os.Bundle;
import android.util.Pair;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    private final List<Pair<String, Bundle>> events = new ArrayList<>();
    private final Map<String, String> userProperties = new HashMap<>();

    private FirebaseAnalytics() {
    }

    /** The one instance of the app, as FirebaseAnalytics.getInstance(context) gives it. */
    public static FirebaseAnalytics getInstance() {
        return INSTANCE;
    }

    public synchronized void logEvent(String name, Bundle params) {
        events.add(Pair.create(name, params));
    }

    /** A null value removes the property. */
    public synchronized void setUserProperty(String name, String value) {
        if (value == null) {
            userProperties.remove(name);
        } else {
            userProperties.put(name, value);
        }
    }

    /** The events logged so far, oldest first. */
    public synchronized List<Pair<String, Bundle>> getLoggedEvents() {
        return new ArrayList<>(events);
    }

    public synchronized Map<String, String> getUserProperties() {
        return new HashMap<>(userProperties);
    }
}
