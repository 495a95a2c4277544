/*
 * Tests the analytics external object by running its methods through execute() with text arguments
 * and checking the lines that a recording backend receives. setUp puts the backend in
 * Services.Analytics before each test, and the calls reach the backend only through that static
 * field. The helpers build entities whose properties are all text: Key/Value lists for event
 * extras, and a purchase and its items.
 */
package com.genexus.android.core.externalobjects.analytics

import analyticsbackend.AnalyticsBackend
import android.app.Activity
import com.genexus.android.core.actions.ApiAction
import com.genexus.android.core.base.model.Entity
import com.genexus.android.core.base.model.EntityList
import com.genexus.android.core.base.services.Services
import com.genexus.android.core.externalapi.ExternalApiResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

fun entity(vararg properties: Pair<String, String>) =
    Entity().apply { properties.forEach { setProperty(it.first, it.second) } }

fun keyValues(vararg pairs: Pair<String, String>) =
    EntityList().apply { pairs.forEach { add(entity("Key" to it.first, "Value" to it.second)) } }

fun purchase() = entity("TransactionId" to "T1", "Affiliation" to "Store", "Revenue" to "30.5",
    "Tax" to "2", "Shipping" to "1.25", "CurrencyCode" to "USD")

fun item(id: String, price: String, quantity: String) = entity("TransactionId" to "T1", "Id" to id,
    "Name" to "Item $id", "Category" to "Toys", "Price" to price, "Quantity" to quantity, "CurrencyCode" to "EUR")

@RunWith(RobolectricTestRunner::class)
class AnalyticsAPITest {
    // This backend has no crash reporter, and its calls list grows with every run in a test, so
    // each assertion sees all calls made so far.
    private val backend = AnalyticsBackend(null)
    private lateinit var api: AnalyticsAPI

    @Before
    fun setUp() {
        Services.Analytics = backend
        api = AnalyticsAPI(ApiAction(Robolectric.buildActivity(Activity::class.java).setup().get()))
    }

    // Requires the result to be the shared SUCCESS_CONTINUE instance and returns the backend's
    // whole call list, including earlier calls.
    private fun run(method: String, vararg arguments: Any): List<String> {
        assertSame(ExternalApiResult.SUCCESS_CONTINUE, api.execute(method, arguments.toList()))
        return backend.calls
    }

    @Test
    fun methodNameOrArgumentCountWithoutHandlerFails() {
        // Handlers are looked up by name and argument count, so an unknown name fails, and so does
        // TrackView with two arguments; neither reaches the backend.
        assertSame(ExternalApiResult.FAILURE, api.execute("TrackScreen", listOf("Home")))
        assertSame(ExternalApiResult.FAILURE, api.execute("TrackView", listOf("Home", "extra")))
        assertEquals(emptyList<String>(), backend.calls)
    }

    @Test
    fun trackView() {
        assertEquals(listOf("trackView[Home]"), run("TrackView", "Home"))
    }

    @Test
    fun trackEventWithAndWithoutExtraPairs() {
        // Numbers go in as text: "0" arrives as the long 0, and without a Key/Value list the
        // recorded line has no extra pairs.
        run("TrackEvent", "Shop", "Open", "Menu", "0")
        run("TrackEvent", "Shop", "Buy", "Cart", "3", keyValues("color" to "red", "size" to "L"))
        assertEquals(listOf("trackEvent[Shop, Open, Menu, 0]", "trackEvent[Shop, Buy, Cart, 3, color=red, size=L]"), backend.calls)
    }

    @Test
    fun trackEventValueThatIsNotWholeIsNotTracked() {
        // "1.5" is not a whole number, so parsing it throws NumberFormatException out of execute
        // instead of returning a failure result, and nothing is recorded.
        assertThrows(NumberFormatException::class.java) { api.execute("TrackEvent", listOf("Shop", "Open", "Menu", "1.5")) }
        assertEquals(emptyList<String>(), backend.calls)
    }

    @Test
    fun trackPurchaseThenEachItem() {
        val purchase = purchase()
        // Item A's quantity "2.9" is expected as 2, so the fraction is dropped, not rounded; its
        // price "10" appears as 10.0.
        purchase.setLevel("Items", EntityList().apply { add(item("A", "10", "2.9")); add(item("B", "0.5", "1")) })
        // The purchase line comes first, then one line per Items entity in list order, each
        // keeping its own currency.
        assertEquals(listOf("trackPurchase[T1, Store, 30.5, 2.0, 1.25, USD]",
            "trackPurchaseItem[T1, A, Item A, Toys, 10.0, 2, EUR]",
            "trackPurchaseItem[T1, B, Item B, Toys, 0.5, 1, EUR]"), run("TrackPurchase", purchase))
    }

    @Test
    fun trackPurchaseWithoutItems() {
        // With no Items level set, only the purchase line is recorded.
        assertEquals(listOf("trackPurchase[T1, Store, 30.5, 2.0, 1.25, USD]"), run("TrackPurchase", purchase()))
    }

    @Test
    fun setUserId() {
        assertEquals(listOf("setUserId[user-7]"), run("SetUserId", "user-7"))
    }

    @Test
    fun setCommerceTrackerId() {
        assertEquals(listOf("setCommerceTrackerId[UA-1]"), run("SetCommerceTrackerId", "UA-1"))
    }
}
