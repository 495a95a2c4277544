package analyticsbackend

import android.app.Activity
import com.genexus.android.analytics.CrashlyticsProvider
import com.genexus.android.analytics.DefaultAnalyticsParameterProcessor
import com.genexus.android.core.base.services.AnalyticsService
import com.genexus.android.core.base.utils.KeysAndValues

/**
 * Stand-in for the app's analytics SDK and its servers, which can't be had here: it keeps each call
 * that it receives, in order, as one line with all of its values. crashlytics is null when crash
 * reporting is unavailable.
 */
class AnalyticsBackend(private val crashlytics: CrashlyticsProvider?) : AnalyticsService {
    private val processor = DefaultAnalyticsParameterProcessor()
    val calls = mutableListOf<String>()

    private fun record(method: String, vararg values: Any?) {
        calls.add(method + values.contentToString())
    }

    override fun trackView(activity: Activity?, viewName: String?) = record("trackView", viewName)

    override fun trackEvent(category: String?, action: String?, label: String?, value: Long, extras: KeysAndValues?) =
        record("trackEvent", category, action, label, value, *(extras ?: emptyList()).map { "${it.first}=${it.second}" }.toTypedArray())

    override fun trackPurchase(transactionId: String?, affiliation: String?, revenue: Double, tax: Double, shipping: Double, currency: String?) =
        record("trackPurchase", transactionId, affiliation, revenue, tax, shipping, currency)

    override fun trackPurchaseItem(transactionId: String?, id: String?, name: String?, category: String?, price: Double, quantity: Long, currency: String?) =
        record("trackPurchaseItem", transactionId, id, name, category, price, quantity, currency)

    override fun setUserId(userId: String?) = record("setUserId", userId)

    override fun setCommerceTrackerId(trackerId: String?) = record("setCommerceTrackerId", trackerId)

    override fun getAnalyticsParameterProcessor() = processor

    override fun getCrashlytics() = crashlytics

    override fun isCrashlyticsAvailable() = crashlytics != null
}
