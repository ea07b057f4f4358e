/*
 * Wraps one command's binding to the service and reports metrics around it. Creating the object
 * sends the start metric, createMessage builds the request Message, and bindSynchronousService
 * binds, waits, unbinds and then sends the bind and unbind metrics in that order.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.connection

import android.content.Context
import android.content.Intent
import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioCommand
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.buildMessage
import br.com.obnelia.pagseguro.plugpagservice.wrapper.metric.MetricManager
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.SynchronousServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.value

class ValraLioServiceConnection constructor(
    private val context: Context,
    private val metricListener: ((Any) -> Unit)?,
    private val valraLioCommand: ValraLioCommand,
    isAsync: Boolean
) {
    /**
     * The start metric is sent as soon as the object exists, before any bind, and only if a
     * listener was given.
     */
    private val metric = MetricManager(valraLioCommand, isAsync).apply { metricListener?.invoke(startMetric()) }

    fun createMessage(intent: Intent): Message = intent.buildMessage(valraLioCommand.value())

    /**
     * Bind to incoming service intent
     */
    fun <R : Any> bindSynchronousService(intent: Intent, connection: SynchronousServiceConnection<R>, secondsTimeout: Int = 0) {
        connection.apply {
            Logger.log("bindService $valraLioCommand")

            // The reply Messenger is attached before binding so the service knows where to send
            // its answer.
            message.replyTo = incoming

            metricListener?.invoke(metric.bindMetric())

            context.bindService(intent, this, Context.BIND_AUTO_CREATE)
            // Blocks the calling thread, so callers must not run this on a thread that the reply
            // needs.
            await(secondsTimeout)
            // Unbinding happens right after the wait returns, whatever the outcome.
            context.unbindService(this)

            // The unbind metric carries the connection's metricResult, which is read after the
            // wait.
            metricListener?.invoke(metric.unBindMetric(metricResult))

            Logger.log("unbindService $valraLioCommand")
        }
    }
}
