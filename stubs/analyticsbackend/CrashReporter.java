package analyticsbackend;

import android.content.Context;

import com.genexus.android.analytics.CrashlyticsProvider;
import com.genexus.android.core.base.utils.KeysAndValues;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's crash-reporting SDK and its servers, which can't be had here: it keeps the
 * custom keys with their typed values, the user id and the logged messages. An uncaught exception
 * leaves a marker file in the app's files folder, which the next execution reads and clears.
 */
public class CrashReporter implements CrashlyticsProvider {
    private final boolean mCrashedBefore;
    private final Map<String, Object> mCustomKeys = new LinkedHashMap<>();
    private final List<String> mLogs = new ArrayList<>();
    private String mUserId;

    public CrashReporter(Context context) {
        File marker = new File(context.getFilesDir(), "crash-marker");
        mCrashedBefore = marker.delete();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            try {
                marker.createNewFile();
            } catch (IOException ignored) {
                // The crash is still handed on below.
            }
            if (previous != null) {
                previous.uncaughtException(thread, error);
            }
        });
    }

    public Map<String, Object> getCustomKeys() {
        return mCustomKeys;
    }

    public String getUserId() {
        return mUserId;
    }

    public List<String> getLogs() {
        return mLogs;
    }

    @Override
    public boolean didCrashOnPreviousExecution() {
        return mCrashedBefore;
    }

    @Override
    public void removeCustomKey(String key) {
        mCustomKeys.remove(key);
    }

    @Override
    public void setCustomKeys(KeysAndValues keysAndValues) {
        for (KeysAndValues.Pair pair : keysAndValues) {
            mCustomKeys.put(pair.key, pair.value);
        }
    }

    @Override
    public void setCustomKey(String key, boolean value) {
        mCustomKeys.put(key, value);
    }

    @Override
    public void setCustomKey(String key, double value) {
        mCustomKeys.put(key, value);
    }

    @Override
    public void setCustomKey(String key, float value) {
        mCustomKeys.put(key, value);
    }

    @Override
    public void setCustomKey(String key, long value) {
        mCustomKeys.put(key, value);
    }

    @Override
    public void setCustomKey(String key, int value) {
        mCustomKeys.put(key, value);
    }

    @Override
    public void setCustomKey(String key, String value) {
        mCustomKeys.put(key, value);
    }

    @Override
    public void setUserId(String userId) {
        mUserId = userId;
    }

    @Override
    public void log(String message) {
        mLogs.add(message);
    }
}
