package util

import android.content.Context
import android.content.Intent
import android.os.Message
import androidx.core.content.ContextCompat
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.buildMessage
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.put
import valralio.AppInfo

/**
 * Starts the service the intent names; from Android 8 on it is started as a foreground service,
 * which a background caller may still start.
 */
fun launchService(context: Context, intent: Intent) {
    ContextCompat.startForegroundService(context, intent)
}

/**
 * The message carries the intent as obj and the operation code as what.
 */
fun createMessage(intent: Intent, what: Int): Message = intent.buildMessage(what)

/**
 * Sends the calling app's name, version and the library version.
 */
fun Intent.putDefaultInfo(appInfo: AppInfo): Intent = put(appInfo)

/**
 * The terminal service reads no settings beyond the operation's own extras, so the intent is left
 * as it is.
 */
fun Intent.putDefaultConfigs(): Intent = this
