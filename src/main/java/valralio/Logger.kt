/*
 * Writes to android.util.Log only when BuildConfig.DEBUG is true, so release builds log nothing; a
 * null message is logged as the text "null".
 */
package valralio

import android.util.Log

object Logger {

    fun log(message: String?, tag: String = "[Wrapper]") {
        if (BuildConfig.DEBUG) {
            Log.d(tag, message.toString())
        }
    }

    fun logError(message: String?, throwable: Throwable, tag: String = "[Wrapper]") {
        if (BuildConfig.DEBUG) {
            Log.e(tag, message.toString(), throwable)
        }
    }
}
