/*
 * Runs service commands by binding to an Android service and blocking until a reply arrives.
 * genericSynchronousService creates a ValraLioServiceConnection for the command, builds the
 * request Message from the intent, and passes it to the caller's factory to get a
 * SynchronousServiceConnection. It then binds, waits and unbinds through bindSynchronousService.
 * genericSynchronousResultService takes that finished connection, rethrows its stored exception if
 * there is one, and otherwise returns its result. createServiceIntent builds the intent both paths
 * take, aimed at the service component and carrying appIdentification.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.connection

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Message
import androidx.annotation.VisibleForTesting
import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLio
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioAppIdentification
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioCommand
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.createIntent
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.put
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.SynchronousServiceConnection

open class ValraLioServiceCommandBase constructor(
    val context: Context,
    val metricListener: ((Any) -> Unit)?,
    val appIdentification: ValraLioAppIdentification,
) {

    /**
     * Each call makes a new connection object, and that object sends its start metric when it is
     * created, so each command gets its own metric sequence.
     */
    @VisibleForTesting
    fun createValraLioServiceConnection(valraLioCommand: ValraLioCommand, isAsync: Boolean) = ValraLioServiceConnection(context, metricListener, valraLioCommand, isAsync)

    /**
     * Generate ValraLioServiceWrapper Intent for the incoming package and classname
     */
    @VisibleForTesting
    fun createServiceIntent(
        packageName: String = ValraLio.SERVICE_PACKAGE_NAME,
        className: String = ValraLio.SERVICE_CLASS_NAME,
    ) = ComponentName(packageName, className)
        .createIntent()
        .put(appIdentification)

    /**
     * Used for commands that wait for result
     */
    fun <R : Any> genericSynchronousResultService(
        isAsync: Boolean = false,
        valraLioCommand: ValraLioCommand,
        intent: Intent,
        createServiceConnection: (Message) -> SynchronousServiceConnection<R>,
    ): R = genericSynchronousService(
        isAsync,
        valraLioCommand,
        intent,
        createServiceConnection
    ).let { synchronousServiceConnection ->
        synchronousServiceConnection.exception?.let {
            // The exception is checked before the result is read, so a failed command throws
            // instead of returning a result that was never set.
            Logger.log("exception: $it")
            throw it
        }

        // This is reached only when no exception was stored, and the value goes back to the caller
        // after it is logged.
        return@let synchronousServiceConnection.result.also {
            Logger.log("result: $it")
        }
    }

    /**
     * Creates instance of SynchronousServiceConnection for actions that wait for a result
     */
    @VisibleForTesting
    fun <R : Any> genericSynchronousService(
        isAsync: Boolean = false,
        valraLioCommand: ValraLioCommand,
        intent: Intent,
        createServiceConnection: (Message) -> SynchronousServiceConnection<R>,
    ) = createValraLioServiceConnection(valraLioCommand, isAsync).let { valraLioServiceConnection ->
        createServiceConnection(valraLioServiceConnection.createMessage(intent)).also {
            // This call blocks through bind, await and unbind, so the connection returned by also
            // already holds its outcome.
            valraLioServiceConnection.bindSynchronousService(intent, it)
        }
    }
}
