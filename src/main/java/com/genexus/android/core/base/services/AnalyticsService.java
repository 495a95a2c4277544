package com.genexus.android.core.base.services;

import android.app.Activity;

import com.genexus.android.analytics.CrashlyticsProvider;
import com.genexus.android.analytics.DefaultAnalyticsParameterProcessor;
import com.genexus.android.core.base.utils.KeysAndValues;

/**
 * The app's analytics backend, as the external objects call it.
 */
public interface AnalyticsService {
    void trackView(Activity activity, String viewName);

    /** extras is null when the event has no extra parameters. */
    void trackEvent(String category, String action, String label, long value, KeysAndValues extras);

    void trackPurchase(String transactionId, String affiliation, double revenue, double tax, double shipping, String currency);

    /**
     * Each item is tied to its purchase only through transactionId.
     */
    void trackPurchaseItem(String transactionId, String id, String name, String category, double price, long quantity, String currency);

    void setUserId(String userId);

    void setCommerceTrackerId(String trackerId);

    /**
     * The processor that turns Key/Value items into the text pairs of KeysAndValues.
     */
    DefaultAnalyticsParameterProcessor getAnalyticsParameterProcessor();

    /** Null when crash reporting is unavailable. */
    CrashlyticsProvider getCrashlytics();

    /**
     * Kept in step with getCrashlytics: false exactly when that gives null.
     */
    boolean isCrashlyticsAvailable();
}
