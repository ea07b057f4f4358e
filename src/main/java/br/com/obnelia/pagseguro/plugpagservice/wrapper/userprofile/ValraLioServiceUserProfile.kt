/*
 * Gets user data by binding to ValraLioService with a message that carries the user-data command
 * and the app identification. It then blocks until the connection object holds a reply or an
 * error. Each getUserData call replaces the stored connection, and unbindUserDataService uses the
 * bound flag so the service is unbound at most once per bind.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.userprofile

import android.content.ComponentName
import android.content.Context

import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLio
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioAppIdentification
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioCommand
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioUserDataResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.createIntent
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.put
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.buildMessage
import br.com.obnelia.pagseguro.plugpagservice.wrapper.value
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.UserDataServiceConnection

/**
 * UserProfile Wrapper implementation using ValraLioService.
 */
internal class ValraLioServiceUserProfile(
    private val context: Context,
    private val appId: ValraLioAppIdentification
) : IWrapperUserProfile {

    /**
     * Replaced on every getUserData call; unbindUserDataService reads it to know what to unbind.
     */
    private var connectionUserDataService: UserDataServiceConnection? = null
    private var isUserDataServiceBound = false

    override fun getUserData(): ValraLioUserDataResult {
        val intent = ComponentName(ValraLio.SERVICE_PACKAGE_NAME, ValraLio.SERVICE_CLASS_NAME)
            .createIntent()
            .put(appId)

        val message = intent.buildMessage(ValraLioCommand.OPERATION_GET_USER_DATA.value())
        connectionUserDataService = UserDataServiceConnection(message)
        // The reply is addressed to the connection's incoming target, so the result and exception
        // read below end up on this same connection object.
        message.replyTo = connectionUserDataService!!.incoming
        context.bindService(intent, connectionUserDataService!!, Context.BIND_AUTO_CREATE)
        isUserDataServiceBound = true

        try {
            // Blocks the calling thread until the connection finishes. An interrupt is only
            // logged, and the code still unbinds and reads whatever the connection holds.
            connectionUserDataService!!.await()
        } catch (exception: InterruptedException) {
            Logger.log("Error when try await the service response", exception)
        }
        // Unbinding comes before the error check, so the service is released even when the
        // exception below is rethrown.
        unbindUserDataService()
        val exception = connectionUserDataService!!.exception
        if (exception != null) {
            Logger.log("Error getUserData throws a exception", exception)
            throw exception
        }

        // A missing result yields an empty ValraLioUserDataResult instead of an error.
        return try {
            connectionUserDataService!!.result
        } catch (exception: Exception) {
            Logger.log("Error to retrieve data from getUserData", exception)
            ValraLioUserDataResult()
        }
    }

    /**
     * Unbind getUserData service connection.
     */
    internal fun unbindUserDataService() =
        try {
            // takeIf skips the unbind when nothing is bound. The flag is cleared before
            // unbindService, so a repeated call does nothing even if unbinding throws.
            connectionUserDataService?.takeIf { isUserDataServiceBound }?.run {
                isUserDataServiceBound = false
                context.unbindService(this)
            }
        } catch (exception: Exception) {
            Logger.log("Fail to execute unbindService in UserDataService")
        }
}
