/*
 * Exposes crash reporting to app logic as an external object. Each handler lambda checks the
 * availability flag, reads its arguments by position, forwards them to the shared provider and
 * returns a result. The init block registers every handler by name, so calls dispatched through
 * ExternalApi reach these lambdas. The provider and the flag are both read once, when the instance
 * is built.
 */
package com.genexus.android.core.externalobjects.analytics.crashlytics

import com.genexus.android.analytics.CrashlyticsProvider
import com.genexus.android.analytics.DefaultAnalyticsParameterProcessor
import com.genexus.android.core.actions.ApiAction
import com.genexus.android.core.base.model.EntityList
import com.genexus.android.core.base.services.Services
import com.genexus.android.core.base.utils.KeysAndValues
import com.genexus.android.core.externalapi.ExternalApi
import com.genexus.android.core.externalapi.ExternalApiResult

class CrashlyticsAPI(apiAction: ApiAction?) : ExternalApi(apiAction)
{
	/**
	 * May be null. The safe calls below then do nothing, yet the handlers still report success.
	 */
	private val crashlytics: CrashlyticsProvider? = Services.Analytics.crashlytics
	/**
	 * When false, every method handler returns FAILURE before touching the provider, while the
	 * Enabled property simply reports the value.
	 */
	private val isCrashlyticsEnabled: Boolean = Services.Analytics.isCrashlyticsAvailable

	/**
	 * Converts the entity list passed to SetCustomKeys into key/value pairs.
	 */
	private val processor = DefaultAnalyticsParameterProcessor()

	// region Enabled
	private val propertyEnabled = IMethodInvoker { arguments -> ExternalApiResult.success(isCrashlyticsEnabled) }
	// endregion

	// region CrashedPreviousExecution
	private val methodCrashedPreviousExecution = IMethodInvoker { arguments ->
		if (!isCrashlyticsEnabled) return@IMethodInvoker ExternalApiResult.FAILURE
		// A missing provider makes the safe call yield null rather than false, and that null is
		// what gets wrapped.
		ExternalApiResult.success(crashlytics?.didCrashOnPreviousExecution())
	}
	// endregion

	// region RemoveCustomKey
	private val methodRemoveCustomKey = IMethodInvoker { arguments ->
		if (!isCrashlyticsEnabled) return@IMethodInvoker ExternalApiResult.FAILURE
		// A non-String argument throws ClassCastException here instead of producing FAILURE.
		val key = arguments[0] as String

		crashlytics?.removeCustomKey(key)
		ExternalApiResult.SUCCESS_CONTINUE
	}
	// endregion

	// region SetCustomKeys
	private val methodSetCustomKeys = IMethodInvoker { arguments ->
		if (!isCrashlyticsEnabled) return@IMethodInvoker ExternalApiResult.FAILURE

		// The single argument must be an EntityList, and each of its entities is turned into a
		// key/value pair through processor.
		val keysAndValues = KeysAndValues.fromEntityList(arguments[0] as EntityList, processor)

		crashlytics?.setCustomKeys(keysAndValues)
		ExternalApiResult.SUCCESS_CONTINUE
	}
	// endregion

	// region SetCustomKey
	private val methodSetCustomKey = IMethodInvoker { arguments ->
		if (!isCrashlyticsEnabled) return@IMethodInvoker ExternalApiResult.FAILURE

		val key = arguments[0] as String
		// Taken without a cast, so any argument type is accepted.
		val value = arguments[1]

		crashlytics?.setCustomKey(key, value)
		ExternalApiResult.SUCCESS_CONTINUE
	}
	// endregion

	// region SetUserId
	private val methodSetUserId = IMethodInvoker { arguments ->
		if (!isCrashlyticsEnabled) return@IMethodInvoker ExternalApiResult.FAILURE
		val userId = arguments[0] as String

		crashlytics?.setUserId(userId)
		ExternalApiResult.SUCCESS_CONTINUE
	}
	// endregion

	// region Log
	private val methodLog = IMethodInvoker { arguments ->
		if (!isCrashlyticsEnabled) return@IMethodInvoker ExternalApiResult.FAILURE
		val message = arguments[0] as String

		// "void Log(string msg)"
		crashlytics?.log(message)
		ExternalApiResult.SUCCESS_CONTINUE
	}
	// endregion

	// Registered after the handlers above so they are already initialized
	init
	{
		// Enabled is read-only, so only a getter is registered.
		addReadonlyPropertyHandler(PROPERTY_ENABLED, propertyEnabled)

		// The number is the parameter count each name is registered with: none here, and two for
		// SetCustomKey (key and value).
		addMethodHandler(METHOD_CRASHED_PREVIOUS_EXECUTION, 0, methodCrashedPreviousExecution)
		addMethodHandler(METHOD_REMOVE_CUSTOM_KEY, 1, methodRemoveCustomKey)
		addMethodHandler(METHOD_SET_CUSTOM_KEYS, 1, methodSetCustomKeys)
		addMethodHandler(METHOD_SET_CUSTOM_KEY, 2, methodSetCustomKey)
		addMethodHandler(METHOD_SET_USER_ID, 1, methodSetUserId)
		addMethodHandler(METHOD_LOG, 1, methodLog)
	}

	// Picks the most specific typed setter the value's text can be parsed as
	private fun CrashlyticsProvider.setCustomKey(key: String, value: Any)
	{
		// Detection uses only the text form, so Int 5 and String "5" end up stored the same way.
		val s: String = value.toString()

		// Strict parsing accepts only lowercase "true" or "false". "True" falls through to plain
		// text, and "1" ends up as an Int.
		if (s.toBooleanStrictOrNull() != null)
		{
			setCustomKey(key, s.toBooleanStrict())
		}
		else if (s.toIntOrNull() != null)
		{
			// For example "42". "3000000000" is larger than Int.MAX_VALUE, so it fails here and is
			// stored by the Long branch.
			setCustomKey(key, s.toInt())
		}
		else if (s.toLongOrNull() != null)
		{
			setCustomKey(key, s.toLong())
		}
		else if (s.toDoubleOrNull() != null)
		{
			// Decimal or exponent text such as "1.5" or "2e3" lands here.
			setCustomKey(key, s.toDouble())
		}
		else if (s.toFloatOrNull() != null)
		{
			setCustomKey(key, s.toFloat())
		}
		else
		{
			// Anything that is neither boolean nor numeric, such as "abc" or "", is sent unchanged
			// as text.
			setCustomKey(key, s)
		}
	}

	companion object
	{
		const val OBJECT_NAME = "GeneXus.Common.CrashAnalytics"

		// Properties
		private const val PROPERTY_ENABLED = "Enabled"

		// Methods
		private const val METHOD_CRASHED_PREVIOUS_EXECUTION = "DidCrashOnPreviousExecution"
		private const val METHOD_REMOVE_CUSTOM_KEY = "RemoveCustomKey"
		private const val METHOD_SET_CUSTOM_KEYS = "SetCustomKeys"
		private const val METHOD_SET_CUSTOM_KEY = "SetCustomKey"
		private const val METHOD_SET_USER_ID = "SetUserId"
		private const val METHOD_LOG = "Log"
	}

}
