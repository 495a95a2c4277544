/*
 * Runs the library from start to end as an app would and prints each outcome. It installs a
 * recording analytics backend that holds a crash reporter, calls the analytics and crash-reporting
 * external objects through execute(), and calls one offline crash method directly. It then
 * base64-encodes a small file into a text part for a multipart body and prints what the backend
 * and the reporter received.
 */
package com.genexus.android.core.externalobjects.analytics

import analyticsbackend.AnalyticsBackend
import analyticsbackend.CrashReporter
import android.app.Activity
import android.net.Uri
import com.genexus.android.core.actions.ApiAction
import com.genexus.android.core.base.model.EntityList
import com.genexus.android.core.base.services.Services
import com.genexus.android.core.externalapi.ExternalApi
import com.genexus.android.core.externalobjects.analytics.crashlytics.CrashlyticsAPI
import com.genexus.android.core.externalobjects.analytics.crashlytics.CrashlyticsAPIOffline
import com.genexus.android.core.externalobjects.helpers.httpclient.HttpClientVariableEncoder
import com.genexus.android.core.externalobjects.helpers.httpclient.HttpClientVariableValue
import com.genexus.android.core.externalobjects.helpers.httpclient.MultiPartFormDataContentType
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The library's start, as an app runs it: mvn -B -q test -Dtest=Example */
@RunWith(RobolectricTestRunner::class)
class Example {

    private fun call(api: ExternalApi, method: String, vararg arguments: Any) {
        val result = api.execute(method, arguments.toList())
        // A successful method with no return value prints as "success " followed by nothing.
        println("$method -> " + (if (result.isSuccess) "success " + (result.value ?: "") else "failure"))
    }

    @Test
    fun run() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val reporter = CrashReporter(activity)
        val backend = AnalyticsBackend(reporter)
        // Both external objects reach the backend through this static field, so it is set before
        // either one is called.
        Services.Analytics = backend

        val analytics = AnalyticsAPI(ApiAction(activity))
        call(analytics, "TrackView", "Home")
        call(analytics, "TrackEvent", "Shop", "Buy", "Cart", "3", keyValues("color" to "red"))
        call(analytics, "TrackPurchase", purchase().apply { setLevel("Items", EntityList().apply { add(item("A", "9.5", "1")) }) })

        val crashlytics = CrashlyticsAPI(ApiAction(activity))
        // Enabled is called with no arguments and returns true, because a crash reporter is
        // installed.
        call(crashlytics, "Enabled")
        call(crashlytics, "SetCustomKey", "count", "42")
        call(crashlytics, "Log", "checkout opened")
        // This offline call skips execute() yet reaches the same reporter through Services.
        CrashlyticsAPIOffline.setUserId("user-7")

        val file = File(activity.filesDir, "hello.txt").apply { writeText("Hello, world") }
        val encoded = HttpClientVariableEncoder(activity.contentResolver).getBase64String(Uri.fromFile(file).toString())
        val part = HttpClientVariableValue(encoded, MultiPartFormDataContentType.TEXT)
        println("$part, sent as " + part.contentType?.contentTypeValue)

        println("analytics backend received: " + backend.calls)
        println("crash reporter holds: keys " + reporter.customKeys + ", user " + reporter.userId + ", log " + reporter.logs)
    }
}
