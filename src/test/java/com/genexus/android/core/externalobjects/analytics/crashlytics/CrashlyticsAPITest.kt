/*
 * Tests the crash-reporting external object, called through execute() with a null action, and its
 * offline static counterpart, against a reporter that records keys, the user id and logs. Each
 * test installs a backend holding that reporter, and some tests swap in a backend without one to
 * cover the unavailable path.
 */
package com.genexus.android.core.externalobjects.analytics.crashlytics

import analyticsbackend.AnalyticsBackend
import analyticsbackend.CrashReporter
import com.genexus.GXBaseCollection
import com.genexus.android.core.base.services.Services
import com.genexus.android.core.externalapi.ExternalApiResult
import com.genexus.android.core.externalobjects.analytics.keyValues
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CrashlyticsAPITest {
    /**
     * Captured before the reporter is built, because field initializers run in order and each
     * CrashReporter replaces the default handler; tearDown restores it.
     */
    private val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
    private fun newReporter() = CrashReporter(RuntimeEnvironment.getApplication())
    private val reporter = newReporter()

    @Before
    fun setUp() {
        Services.Analytics = AnalyticsBackend(reporter)
    }

    @After
    fun tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(previousHandler)
    }

    private fun run(method: String, vararg arguments: Any): Any? {
        // A null action suffices, since these methods run without an Activity.
        val result = CrashlyticsAPI(null).execute(method, arguments.toList())
        assertEquals(true, result.isSuccess)
        return result.value
    }

    @Test
    fun enabledOnlyWithCrashReporter() {
        assertEquals(true, run("Enabled"))
        Services.Analytics = AnalyticsBackend(null)
        assertEquals(false, run("Enabled"))
    }

    @Test
    fun didCrashOnPreviousExecution() {
        assertEquals(false, run("DidCrashOnPreviousExecution"))
        // Calling the installed handler directly leaves the marker file, which the reporter built
        // next reads as a previous crash.
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), IllegalStateException())
        Services.Analytics = AnalyticsBackend(newReporter())
        assertEquals(true, run("DidCrashOnPreviousExecution"))
    }

    @Test
    fun setCustomKeyPicksTypeFromText() {
        // The stored types show how text is classified: "true" becomes a Boolean, "42" an Int,
        // "3000000000" (beyond Int range) a Long, "3.5" a Double, and other text a String.
        listOf("flag" to "true", "count" to "42", "big" to "3000000000", "ratio" to "3.5", "name" to "abc")
            .forEach { run("SetCustomKey", it.first, it.second) }
        assertEquals(mapOf("flag" to true, "count" to 42, "big" to 3000000000L, "ratio" to 3.5, "name" to "abc"), reporter.customKeys)
    }

    @Test
    fun setCustomKeysThenRemoveOne() {
        run("SetCustomKeys", keyValues("plan" to "gold", "seats" to "3"))
        // Bulk keys keep their values as text, so "3" stays a String.
        assertEquals(mapOf("plan" to "gold", "seats" to "3"), reporter.customKeys)
        run("RemoveCustomKey", "plan")
        assertEquals(mapOf("seats" to "3"), reporter.customKeys)
    }

    @Test
    fun setUserIdAndLog() {
        run("SetUserId", "user-7")
        run("Log", "checkout opened")
        assertEquals("user-7" to listOf("checkout opened"), reporter.userId to reporter.logs)
    }

    @Test
    fun methodFailsWhileUnavailableWithoutReadingArguments() {
        Services.Analytics = AnalyticsBackend(null)
        // 42 is not a String, yet the result is FAILURE, not an exception: availability is checked
        // before arguments are read.
        assertSame(ExternalApiResult.FAILURE, CrashlyticsAPI(null).execute("SetUserId", listOf(42)))
    }

    @Test
    fun offlineEnabledAndDidCrash() {
        // The offline calls read the same service, giving true and false with a fresh reporter,
        // and false for both once there is none.
        assertEquals(true to false, CrashlyticsAPIOffline.isEnabled() to CrashlyticsAPIOffline.didCrashOnPreviousExecution())
        Services.Analytics = AnalyticsBackend(null)
        assertEquals(false to false, CrashlyticsAPIOffline.isEnabled() to CrashlyticsAPIOffline.didCrashOnPreviousExecution())
    }

    @Test
    fun offlineCustomKeys() {
        val items = GXBaseCollection<Map<String, String>>()
        items.add(mapOf("Key" to "plan", "Value" to "gold"))
        items.add(mapOf("Key" to "seats", "Value" to "3"))
        CrashlyticsAPIOffline.setCustomKeys(items)
        CrashlyticsAPIOffline.setCustomKey("count", "42")
        CrashlyticsAPIOffline.removeCustomKey("plan")
        // The offline single-key call keeps "42" as text, unlike the Int stored through execute().
        assertEquals(mapOf("seats" to "3", "count" to "42"), reporter.customKeys)
    }

    @Test
    fun offlineUserIdAndLog() {
        CrashlyticsAPIOffline.setUserId("user-8")
        CrashlyticsAPIOffline.log("synced")
        assertEquals("user-8" to listOf("synced"), reporter.userId to reporter.logs)
    }
}
