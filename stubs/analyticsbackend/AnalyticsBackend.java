package analyticsbackend;

import android.app.Activity;

import com.genexus.android.analytics.CrashlyticsProvider;
import com.genexus.android.analytics.DefaultAnalyticsParameterProcessor;
import com.genexus.android.core.base.services.AnalyticsService;
import com.genexus.android.core.base.utils.KeysAndValues;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the app's analytics SDK and its servers, which can't be had here: it keeps each call
 * that it receives, in order, as one line with all of its values.
 */
public class AnalyticsBackend implements AnalyticsService {
    private final CrashlyticsProvider mCrashlytics;
    private final DefaultAnalyticsParameterProcessor mProcessor = new DefaultAnalyticsParameterProcessor();
    private final List<String> mCalls = new ArrayList<>();

    /** crashlytics is null when crash reporting is unavailable. */
    public AnalyticsBackend(CrashlyticsProvider crashlytics) {
        mCrashlytics = crashlytics;
    }

    public List<String> getCalls() {
        return mCalls;
    }

    private void record(String method, Object... values) {
        mCalls.add(method + Arrays.toString(values));
    }

    @Override
    public void trackView(Activity activity, String viewName) {
        record("trackView", viewName);
    }

    @Override
    public void trackEvent(String category, String action, String label, long value, KeysAndValues extras) {
        List<Object> values = new ArrayList<>(Arrays.asList(category, action, label, value));
        if (extras != null) {
            for (KeysAndValues.Pair pair : extras) {
                values.add(pair.key + "=" + pair.value);
            }
        }
        record("trackEvent", values.toArray());
    }

    @Override
    public void trackPurchase(String transactionId, String affiliation, double revenue, double tax, double shipping, String currency) {
        record("trackPurchase", transactionId, affiliation, revenue, tax, shipping, currency);
    }

    @Override
    public void trackPurchaseItem(String transactionId, String id, String name, String category, double price, long quantity, String currency) {
        record("trackPurchaseItem", transactionId, id, name, category, price, quantity, currency);
    }

    @Override
    public void setUserId(String userId) {
        record("setUserId", userId);
    }

    @Override
    public void setCommerceTrackerId(String trackerId) {
        record("setCommerceTrackerId", trackerId);
    }

    @Override
    public DefaultAnalyticsParameterProcessor getAnalyticsParameterProcessor() {
        return mProcessor;
    }

    @Override
    public CrashlyticsProvider getCrashlytics() {
        return mCrashlytics;
    }

    @Override
    public boolean isCrashlyticsAvailable() {
        return mCrashlytics != null;
    }
}
