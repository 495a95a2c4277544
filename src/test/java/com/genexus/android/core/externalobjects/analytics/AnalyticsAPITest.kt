package com.genexus.android.core.externalobjects.analytics

import com.genexus.android.core.externalapi.ExternalApiResult
import org.junit.Assert.assertSame
import org.junit.Test

class AnalyticsAPITest {

    @Test
    fun methodNameOrArgumentCountWithoutHandlerFails() {
        val api = AnalyticsAPI(null)
        assertSame(ExternalApiResult.FAILURE, api.execute("TrackScreen", listOf("Home")))
        assertSame(ExternalApiResult.FAILURE, api.execute("TrackView", listOf("Home", "extra")))
    }
}
