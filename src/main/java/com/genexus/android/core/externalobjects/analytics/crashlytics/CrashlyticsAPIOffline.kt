/*
 * Offers the same crash-reporting operations as static JVM functions over the global provider,
 * without ExternalApi dispatch or result objects. Each call looks the provider up again. When it
 * is null, the call does nothing, except didCrashOnPreviousExecution, which returns false. Unlike
 * CrashlyticsAPI, these functions do not check the availability flag first.
 */
package com.genexus.android.core.externalobjects.analytics.crashlytics

import com.genexus.GXBaseCollection
import com.genexus.android.analytics.DefaultAnalyticsParameterProcessor
import com.genexus.android.core.base.services.Services
import com.genexus.android.core.base.utils.KeysAndValues
import org.json.JSONArray

object CrashlyticsAPIOffline
{
	private val processor = DefaultAnalyticsParameterProcessor()

	@JvmStatic
	fun isEnabled(): Boolean
	{
		return Services.Analytics.isCrashlyticsAvailable
	}

	@JvmStatic
	fun didCrashOnPreviousExecution(): Boolean
	{
		val crashlytics = Services.Analytics.crashlytics
		return crashlytics?.didCrashOnPreviousExecution() ?: false
	}

	@JvmStatic
	fun setCustomKeys(customKeys: GXBaseCollection<*>)
	{
		// The collection's JSON form must be an array, or the cast throws ClassCastException.
		val customKeysJson: JSONArray = customKeys.GetJSONObject() as JSONArray
		val keysAndValues: KeysAndValues = KeysAndValues.fromJSONArray(customKeysJson, processor)

		val crashlytics = Services.Analytics.crashlytics
		crashlytics?.setCustomKeys(keysAndValues)
	}

	@JvmStatic
	fun removeCustomKey(key: String)
	{
		val crashlytics = Services.Analytics.crashlytics
		crashlytics?.removeCustomKey(key)
	}

	@JvmStatic
	fun setCustomKey(key: String, value: String)
	{
		val crashlytics = Services.Analytics.crashlytics
		// The value is passed on as a String, without the boolean or number detection that
		// CrashlyticsAPI applies.
		crashlytics?.setCustomKey(key, value)
	}

	@JvmStatic
	fun setUserId(userId: String)
	{
		val crashlytics = Services.Analytics.crashlytics
		crashlytics?.setUserId(userId)
	}

	@JvmStatic
	fun log(message: String)
	{
		val crashlytics = Services.Analytics.crashlytics
		crashlytics?.log(message)
	}
}
