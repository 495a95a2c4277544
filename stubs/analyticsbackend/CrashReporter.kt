package analyticsbackend

import android.content.Context
import com.genexus.android.analytics.CrashlyticsProvider
import com.genexus.android.core.base.utils.KeysAndValues
import java.io.File

/**
 * Stand-in for the app's crash-reporting SDK and its servers, which can't be had here: it keeps the
 * custom keys with their typed values, the user id and the logged messages. An uncaught exception
 * leaves a marker file in the app's files folder, which the next execution reads and clears.
 */
class CrashReporter(context: Context) : CrashlyticsProvider {
    private val crashedBefore: Boolean
    val customKeys = linkedMapOf<String, Any>()
    val logs = mutableListOf<String>()
    var userId: String? = null
        private set

    init {
        val marker = File(context.filesDir, "crash-marker")
        crashedBefore = marker.delete()
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            runCatching { marker.createNewFile() }
            previous?.uncaughtException(thread, error)
        }
    }

    override fun didCrashOnPreviousExecution() = crashedBefore

    override fun removeCustomKey(key: String) {
        customKeys.remove(key)
    }

    override fun setCustomKeys(keysAndValues: KeysAndValues) = keysAndValues.forEach { customKeys[it.first] = it.second }

    override fun setCustomKey(key: String, value: Boolean) = customKeys.set(key, value)

    override fun setCustomKey(key: String, value: Double) = customKeys.set(key, value)

    override fun setCustomKey(key: String, value: Float) = customKeys.set(key, value)

    override fun setCustomKey(key: String, value: Long) = customKeys.set(key, value)

    override fun setCustomKey(key: String, value: Int) = customKeys.set(key, value)

    override fun setCustomKey(key: String, value: String) = customKeys.set(key, value)

    override fun setUserId(userId: String?) {
        this.userId = userId
    }

    override fun log(message: String) {
        logs.add(message)
    }
}
