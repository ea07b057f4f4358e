/*
 * Binds to a remote service over Messenger. On connect it sends the request message given at
 * construction and keeps the binder for later sends, and replies arrive through the incoming
 * Messenger on the main looper. Each reply runs through a fixed order: onPreHandleMessage, then
 * onPreOperation for pre-operation actions, the subclass handleMessage, onPostHandleMessage, and
 * finally onPostOperation for post-operation actions. The hooks are no-ops by default.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.DeadObjectException
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger

@Suppress("UndeclaredThrowableException")
abstract class BaseServiceConnection(val message: Message) : ServiceConnection {
    /**
     * Set in onServiceConnected; until then send returns false without sending anything.
     */
    private var serviceBinder: IBinder? = null

    internal open fun onPreOperation(message: Message) {}
    internal open fun onPostOperation(message: Message?) {}

    internal open fun onPreHandleMessage(message: Message?) {}
    internal open fun onPostHandleMessage(message: Message){}


    abstract fun handleMessage(message: Message?)

    /**
     * The handler runs on the main thread and casts the obj of every reply to Intent, so a reply
     * that does not carry an Intent throws before any hook runs.
     */
    val incoming = Messenger(object: Handler(Looper.getMainLooper()) {
        override fun handleMessage(message: Message) {
            val intent = message.obj as Intent
            onPreHandleMessage(message)
            if (intent.action == "br.com.obnelia.pagseguro.PLUG_PAG_PRE_OPERATION_ACTION") {
                onPreOperation(message)
            }

            this@BaseServiceConnection.handleMessage(message)
            onPostHandleMessage(message)

            if (intent.action == "br.com.obnelia.pagseguro.PLUG_PAG_POST_OPERATION_ACTION") {
                onPostOperation(message)
            }
        }
    })

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        Logger.log("onServiceConnected")
        try {
            serviceBinder = service
            // A null binder skips the send silently, and a dead service is only logged, so in both
            // cases no request reaches the service.
            service?.run { Messenger(this).send(message) }

        } catch (e: DeadObjectException) {
            Logger.log(MESSAGE_ERROR_DEAD_OBJECT, e)
        }

    }

    override fun onServiceDisconnected(name: ComponentName?) {
        Logger.log("onServiceDisconnected")
    }


    /**
     * Returns true only when a binder is stored and the send does not throw. A DeadObjectException
     * is logged and gives false, while other RemoteExceptions reach the caller.
     */
    @Throws(RemoteException::class)
    fun send(message: Message): Boolean {
        try {
            serviceBinder?.run { Messenger(this).send(message); return true }
        } catch (e: DeadObjectException) {
            Logger.log(MESSAGE_ERROR_DEAD_OBJECT, e)
        }

        return false
    }

    companion object {
        private const val MESSAGE_ERROR_DEAD_OBJECT = "DeadObjectException"
    }
}
