package com.genexus.android.analytics;

import android.util.Pair;

/**
 * Turns a Key/Value entry into the pair that is stored: both as text.
 */
public class DefaultAnalyticsParameterProcessor {
    public Pair<String, String> process(Object key, Object value) {
        // String.valueOf gives the text "null" for a missing key or value, never null itself.
        return new Pair<>(String.valueOf(key), String.valueOf(value));
    }
}
