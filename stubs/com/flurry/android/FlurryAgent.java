package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Flurry analytics SDK, whose reports go to its maker's servers: it writes each
 * event to the Android log under the tag "FlurryAgent" and sends nothing.
 */
public final class FlurryAgent {
    private static boolean logEnabled;

    public static void logEvent(String eventId) {
        logEvent(eventId, null);
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        if (logEnabled) {
            Log.i("FlurryAgent", parameters == null ? eventId : eventId + " " + parameters);
        }
    }

    public static class Builder {
        private boolean withLog;

        public Builder withLogEnabled(boolean enabled) {
            withLog = enabled;
            return this;
        }

        public void build(Context context, String apiKey) {
            logEnabled = withLog;
        }
    }
}
