/*
 * Sends one request message once the service is bound, then passes each reply through a set of
 * overridable hooks. For every reply the order is onUpdate, then onPreOperation for the
 * pre-operation action, handleOperationResult, onMessageHandled, and last onPostOperation for the
 * post-operation action. Subclasses rely on this order to store a result before the post-operation
 * hook runs.
 */
package app.service.connection

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.DeadObjectException
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import valralio.Logger

abstract class MessageServiceConnection(
    private val message: Message
) : ServiceConnection {

    /**
     * The handler runs on the main looper, so every hook is called on the main thread, one message
     * at a time.
     */
    private val messenger: Messenger =
        Messenger(object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                val intent = msg.obj as? Intent
                onUpdate(msg)

                if (intent?.action == "br.com.obnelia.pagseguro.PLUG_PAG_PRE_OPERATION_ACTION") {
                    onPreOperation(msg)
                }

                handleOperationResult(msg)
                onMessageHandled(msg)

                if (intent?.action == "br.com.obnelia.pagseguro.PLUG_PAG_POST_OPERATION_ACTION") {
                    onPostOperation(msg)
                }
            }
        })

    open fun onMessageHandled(message: Message) {}
    open fun onPostOperation(message: Message) {}
    open fun onUpdate(message: Message) {}
    open fun onPreOperation(message: Message) {}

    /**
     * Performs specific operation result treatment and parsing.
     */
    abstract fun handleOperationResult(message: Message)

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        try {
            // A null binder is skipped without a log entry. A dead remote process is only logged,
            // so in both cases the request is never delivered.
            if (service != null) {
                Messenger(service).send(message)
            }
        } catch (e: DeadObjectException) {
            Logger.logError("DeadObjectException", e)
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {}

    fun getMessenger(): Messenger {
        return messenger
    }

    companion object
}
