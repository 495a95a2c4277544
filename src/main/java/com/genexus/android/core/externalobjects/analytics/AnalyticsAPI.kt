/*
 * Exposes analytics calls to app scripts and forwards each one to Services.Analytics. The init
 * block registers each method name with its argument count. Each call then goes to a handler
 * lambda. The lambda casts its positional parameters, parses numeric strings and passes the values
 * on. Every handler returns SUCCESS_CONTINUE, while a wrong type or an unparsable number throws
 * instead of returning.
 */
package com.genexus.android.core.externalobjects.analytics

import com.genexus.android.core.actions.ApiAction
import com.genexus.android.core.base.model.Entity
import com.genexus.android.core.base.model.EntityList
import com.genexus.android.core.base.services.Services
import com.genexus.android.core.base.utils.KeysAndValues
import com.genexus.android.core.externalapi.ExternalApi
import com.genexus.android.core.externalapi.ExternalApiResult

class AnalyticsAPI(action: ApiAction?) : ExternalApi(action) {

    // GeneXus.Common.Analytics.TrackView("View Name")
    private val handlerTrackView = IMethodInvoker { parameters: List<Any?> ->
        val viewName = parameters[0] as String
        Services.Analytics.trackView(activity, viewName)
        ExternalApiResult.SUCCESS_CONTINUE
    }

    // GeneXus.Common.Analytics.TrackEvent("Event Category", "Event Action", "Event Label", "0"[, extra parameters])
    private val handlerTrackEvent = IMethodInvoker { parameters: List<Any?> ->
        val category = parameters[0] as String
        val eventAction = parameters[1] as String
        val label = parameters[2] as String
        // The value comes in as a string and is parsed with toLong, so "0" gives 0, while "1.5" or
        // an empty string throws NumberFormatException.
        val value = (parameters[3] as String).toLong()
        val extraParameters: KeysAndValues?
        if (parameters.size < 5) {
            extraParameters = null
        } else {
            val paramsProcessor = Services.Analytics.analyticsParameterProcessor
            val eventParameters = parameters[4] as EntityList
            extraParameters = KeysAndValues.fromEntityList(eventParameters, paramsProcessor)
        }
        Services.Analytics.trackEvent(category, eventAction, label, value, extraParameters)
        ExternalApiResult.SUCCESS_CONTINUE
    }

    // GeneXus.Common.Analytics.TrackPurchase(purchase info)
    private val handlerTrackPurchase = IMethodInvoker { parameters: List<Any?> ->
        val purchaseInfo = parameters[0] as Entity
        val transactionId = purchaseInfo.getProperty("TransactionId") as String
        val affiliation = purchaseInfo.getProperty("Affiliation") as String
        val revenue = (purchaseInfo.getProperty("Revenue") as String).toDouble()
        val tax = (purchaseInfo.getProperty("Tax") as String).toDouble()
        val shipping = (purchaseInfo.getProperty("Shipping") as String).toDouble()
        val currency = purchaseInfo.getProperty("CurrencyCode") as String
        // The purchase is reported before its items are read, so it is tracked even when there is
        // no Items level.
        Services.Analytics.trackPurchase(transactionId, affiliation, revenue, tax, shipping, currency)

        // A missing Items level ends the handler here with the same success result.
        val items = purchaseInfo.getLevel("Items") ?: return@IMethodInvoker ExternalApiResult.SUCCESS_CONTINUE
        for (item in items) {
            // Each item's transaction id and currency are read from the item itself, not copied
            // from the parent purchase.
            val trnId = item.getProperty("TransactionId") as String
            val id = item.getProperty("Id") as String
            val name = item.getProperty("Name") as String
            val cat = item.getProperty("Category") as String
            val price = (item.getProperty("Price") as String).toDouble()
            // Quantity is parsed as a double and then truncated, so "2.0" gives 2 and "2.9" also
            // gives 2.
            val qty = (item.getProperty("Quantity") as String).toDouble().toLong()
            val currencyCode = item.getProperty("CurrencyCode") as String
            Services.Analytics.trackPurchaseItem(trnId, id, name, cat, price, qty, currencyCode)
        }
        ExternalApiResult.SUCCESS_CONTINUE
    }

    // GeneXus.Common.Analytics.SetUserId(userId)
    private val handlerSetUserId = IMethodInvoker { parameters: List<Any?> ->
        val userId = parameters[0] as String
        Services.Analytics.setUserId(userId)
        ExternalApiResult.SUCCESS_CONTINUE
    }

    // GeneXus.Common.Analytics.SetCommerceTrackerId("Commerce_Tracker")
    private val handlerSetCommerceTrackerId = IMethodInvoker { parameters: List<Any?> ->
        val commerceTrackerId = parameters[0] as String
        Services.Analytics.setCommerceTrackerId(commerceTrackerId)
        ExternalApiResult.SUCCESS_CONTINUE
    }

    companion object {
        const val OBJECT_NAME = "GeneXus.Common.Analytics"

        private const val METHOD_TRACK_VIEW = "TrackView"
        private const val METHOD_TRACK_EVENT = "TrackEvent"
        private const val METHOD_TRACK_PURCHASE = "TrackPurchase"
        private const val METHOD_SET_USER_ID = "SetUserId"
        private const val METHOD_SET_COMMERCE_TRACKER_ID = "SetCommerceTrackerId"
    }

    /**
     * Kotlin runs property initializers and init blocks in textual order. The handlers declared
     * above are therefore set before they are registered here, and moving this block higher would
     * register them uninitialized.
     */
    init {
        addMethodHandler(METHOD_TRACK_VIEW, 1, handlerTrackView)
        // TrackEvent is registered once for four arguments and once for five, with the same
        // handler, which tells the two apart by parameter count.
        addMethodHandler(METHOD_TRACK_EVENT, 4, handlerTrackEvent)
        addMethodHandler(METHOD_TRACK_EVENT, 5, handlerTrackEvent)
        addMethodHandler(METHOD_TRACK_PURCHASE, 1, handlerTrackPurchase)
        addMethodHandler(METHOD_SET_USER_ID, 1, handlerSetUserId)
        addMethodHandler(METHOD_SET_COMMERCE_TRACKER_ID, 1, handlerSetCommerceTrackerId)
    }
}
