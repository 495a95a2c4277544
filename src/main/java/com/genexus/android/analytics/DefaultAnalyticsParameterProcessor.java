package com.genexus.android.analytics;

import com.genexus.android.core.base.utils.KeysAndValues;

/**
 * Turns a Key/Value entry into the pair that is stored: both as text.
 */
public class DefaultAnalyticsParameterProcessor {
    public KeysAndValues.Pair process(Object key, Object value) {
        return new KeysAndValues.Pair(String.valueOf(key), String.valueOf(value));
    }
}
