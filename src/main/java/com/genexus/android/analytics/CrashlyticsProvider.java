/*
 * Declares what the crash reporter takes from the app: custom keys of several value types, set one
 * at a time or in bulk and removable, plus a user id and log messages, and whether the previous
 * execution crashed.
 */
package com.genexus.android.analytics;

import com.genexus.android.core.base.utils.KeysAndValues;

/**
 * The crash reporter that the analytics service gives when crash reporting is available.
 */
public interface CrashlyticsProvider {
    boolean didCrashOnPreviousExecution();

    void removeCustomKey(String key);

    void setCustomKeys(KeysAndValues keysAndValues);

    void setCustomKey(String key, boolean value);

    void setCustomKey(String key, double value);

    void setCustomKey(String key, float value);

    void setCustomKey(String key, long value);

    void setCustomKey(String key, int value);

    void setCustomKey(String key, String value);

    void setUserId(String userId);

    void log(String message);
}
