/*
 * Carries out each NFC operation by binding to a separate Android service and handing it one
 * Message. Every method builds an Intent aimed at the service component, adds the request data to
 * it, and wraps it in a Message with an operation code. It then creates a connection object and
 * sets that object's incoming messenger as the Message's replyTo. After that it binds, calls
 * await, unbinds and returns the connection's result. The shared mNFCServiceConnection field holds
 * the connection of the latest tracked operation, so abortNFC can pass it along with the abort.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.nfc

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Message

import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioNFCDetectRemoveCard
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioNFCResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioNearFieldCardData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.ValraLioBeepData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.ValraLioLedData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.ValraLioNFCAuth
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.ValraLioNFCAuthDirectly
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.ValraLioSimpleNFCData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.result.ValraLioCmdExchangeResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.result.ValraLioNFCInfosResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.result.ValraLioNFCInfosResultDirectly
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.createIntent
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.put
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.putCardType
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.putNfcAuth
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.buildMessage
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.isSK800
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.BaseServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.NFCInfosServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.NFCInfosServiceDirectlyConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.NFCServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.SimpleServiceConnection

/**
 *
 * This class is responsible for providing all the NFC action's implementation
 */
class ValraLioServiceNFC(private val context: Context) : IWrapperNFC {
    /**
     * Null until the first tracked call. Each call to readFromNFCCard, writeToNFCCard,
     * readNFCCardDirectly, writeToNFCCardDirectly, the auth, detect, start and stop methods
     * replaces it. apduCommand, beep, setLed, getNFCInfos and abortNFC never assign it, so after
     * them it still points at the earlier operation. abortNFC reads it as the operation to abort.
     */
    internal var mNFCServiceConnection: BaseServiceConnection? = null

    override fun readFromNFCCard(cardData: ValraLioNearFieldCardData): ValraLioNFCResult {
        // Read request: the card data goes into the intent, and the intent becomes the Message
        // payload under OPERATION_NFC_READ (2).
        val intent = createNFCServiceIntent().put(cardData)
        val message = intent.buildMessage(OPERATION_NFC_READ)
        val connection = NFCServiceConnection(message)
        mNFCServiceConnection = connection
        // replyTo is set before bindService, so the message already names where the reply goes by
        // the time the service is bound.
        message.replyTo = connection.incoming
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        connection.await()
        // Unbinding comes only after await returns, so the connection stays bound for the whole
        // exchange. The result is read after the unbind.
        context.unbindService(connection)
        return connection.result
    }

    override fun authNFCCardDirectly(authData: ValraLioNFCAuth, timeout: Int): Int {
        // The one-argument interface overload calls this with timeout 10 (NFC_AUTH_TIMEOUT), so
        // both values travel in the intent.
        val intent = createNFCServiceIntent().put(authData, timeout)
        val message = intent.buildMessage(OPERATION_NFC_AUTH_DIRECTLY)
        val connection = SimpleServiceConnection<Int>(message)
        mNFCServiceConnection = connection
        message.replyTo = connection.incoming
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        connection.await()
        context.unbindService(connection)
        // An exception recorded by the connection is rethrown only after unbindService, so the
        // binding is released even when the call fails. NFCServiceConnection-based methods have no
        // such line and return their result directly.
        connection.exception?.let { throw it }
        return connection.result
    }

    override fun detectNfcCardDirectly(cardType: Int, timeout: Int): ValraLioNFCInfosResultDirectly {
        // Unlike getNFCInfos, this variant adds the timeout next to the card type in the intent.
        val intent = createNFCServiceIntent().putCardType(cardType, timeout)
        val message = intent.buildMessage(OPERATION_NFC_DETECT_CARD_DIRECTLY)
        val connection = NFCInfosServiceDirectlyConnection(message)
        mNFCServiceConnection = connection
        message.replyTo = connection.incoming
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        connection.await()
        context.unbindService(connection)
        connection.exception?.let { throw it }
        return connection.result
    }

    override fun detectNfcRemoveDirectly(detectRemove: ValraLioNFCDetectRemoveCard): Int {
        // The remove-detection parameters go into the intent. The Int reply is the result key
        // code.
        val intent = createNFCServiceIntent().put(detectRemove)
        val message = intent.buildMessage(OPERATION_NFC_DETECT_REMOVE_DIRECTLY)
        val connection = SimpleServiceConnection<Int>(message)
        mNFCServiceConnection = connection
        message.replyTo = connection.incoming
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        connection.await()
        context.unbindService(connection)
        connection.exception?.let { throw it }
        return connection.result
    }

    /**
     * On SK800 hardware no service call is made. An empty ValraLioCmdExchangeResult is returned at
     * once and command and dataLength are ignored.
     */
    override fun apduCommand(command: ByteArray, dataLength: Int): ValraLioCmdExchangeResult =
        if (isSK800()) ValraLioCmdExchangeResult()
        else {
            // The command bytes and dataLength travel together in the intent.
            val intent = createNFCServiceIntent().put(command, dataLength)
            // Message.obtain(null, what, 0, 0, intent) sets arg1 and arg2 to 0 and carries the
            // intent as obj. The same pattern appears in the other methods that do not call
            // buildMessage.
            val message = Message.obtain(null, OPERATION_CMD_EXCHANGE, 0, 0, intent)
            // This connection is not stored in mNFCServiceConnection, so an abort issued during an
            // APDU exchange refers to whichever operation last set the field.
            val connection = SimpleServiceConnection<ValraLioCmdExchangeResult>(message)
            message.replyTo = connection.incoming
            context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
            connection.await()
            context.unbindService(connection)
            connection.exception?.let { throw it }
            connection.result
        }

    override fun beep(beepData: ValraLioBeepData): Int {
        val intent = createNFCServiceIntent().put(beepData)
        // Beep requests are not tracked, so abortNFC cannot target them.
        val message = Message.obtain(null, OPERATION_NFC_BEEP, 0, 0, intent)
        val connection = SimpleServiceConnection<Int>(message)
        message.replyTo = connection.incoming
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        connection.await()
        context.unbindService(connection)
        connection.exception?.let { throw it }
        return connection.result
    }

    override fun abortNFC(): ValraLioNFCResult {
        val intent = createNFCServiceIntent()
        // The intent carries no request data; only the operation code OPERATION_NFC_ABORT (3)
        // identifies the request.
        val message = Message.obtain(null, OPERATION_NFC_ABORT, 0, 0, intent)
        // The abort is sent along with the connection of the operation in progress
        val connection = NFCServiceConnection(message, mNFCServiceConnection)
        message.replyTo = connection.incoming
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        connection.await()
        context.unbindService(connection)
        // No exception check on this path; the connection's result is returned whatever it holds.
        return connection.result
    }

    override fun readNFCCardDirectly(cardData: ValraLioSimpleNFCData): ValraLioNFCResult {
        val intent = createNFCServiceIntent().put(cardData)
        // Direct read uses ValraLioSimpleNFCData rather than the NDEF-style
        // ValraLioNearFieldCardData and replies with a ValraLioNFCResult.
        val message = Message.obtain(null, OPERATION_NFC_READ_DIRECTLY, 0, 0, intent)
        val connection = NFCServiceConnection(message)
        mNFCServiceConnection = connection
        message.replyTo = connection.incoming
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        connection.await()
        context.unbindService(connection)
        return connection.result
    }

    override fun setLed(ledData: ValraLioLedData): Int {
        val intent = createNFCServiceIntent().put(ledData)
        // LED updates are not tracked in mNFCServiceConnection.
        val message = Message.obtain(null, OPERATION_NFC_SHOW_LED, 0, 0, intent)
        val connection = SimpleServiceConnection<Int>(message)
        message.replyTo = connection.incoming
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        connection.await()
        context.unbindService(connection)
        connection.exception?.let { throw it }
        return connection.result
    }

    override fun startNFCCardDirectly(): Int {
        val intent = createNFCServiceIntent()
        // Start carries no payload beyond the operation code 7, yet it is tracked, so a following
        // abortNFC targets it.
        val message = Message.obtain(null, OPERATION_NFC_START_NFC_DIRECTLY, 0, 0, intent)
        val connection = SimpleServiceConnection<Int>(message)
        mNFCServiceConnection = connection
        message.replyTo = connection.incoming
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        connection.await()
        context.unbindService(connection)
        connection.exception?.let { throw it }
        return connection.result
    }

    override fun stopNFCCardDirectly(): Int {
        val intent = createNFCServiceIntent()
        // Stop uses code 8 and replaces the tracked connection, so after it abortNFC refers to the
        // stop request rather than the earlier start.
        val message = Message.obtain(null, OPERATION_NFC_STOP_NFC_DIRECTLY, 0, 0, intent)
        val connection = SimpleServiceConnection<Int>(message)
        mNFCServiceConnection = connection
        message.replyTo = connection.incoming
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        connection.await()
        context.unbindService(connection)
        connection.exception?.let { throw it }
        return connection.result
    }

    override fun writeToNFCCard(cardData: ValraLioNearFieldCardData): ValraLioNFCResult {
        val intent = createNFCServiceIntent().put(cardData)
        // NDEF write counterpart of readFromNFCCard, with code 1. Failures surface through the
        // returned ValraLioNFCResult, not as a thrown exception.
        val message = Message.obtain(null, OPERATION_NFC_WRITE, 0, 0, intent)
        val connection = NFCServiceConnection(message)
        mNFCServiceConnection = connection
        message.replyTo = connection.incoming
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        connection.await()
        context.unbindService(connection)
        return connection.result
    }

    override fun writeToNFCCardDirectly(cardData: ValraLioSimpleNFCData): Int {
        val intent = createNFCServiceIntent().put(cardData)
        // Unlike writeToNFCCard, the reply is an Int key code, and a recorded exception is
        // rethrown.
        val message = intent.buildMessage(OPERATION_NFC_WRITE_DIRECTLY)
        val connection = SimpleServiceConnection<Int>(message)
        mNFCServiceConnection = connection
        message.replyTo = connection.incoming
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        connection.await()
        context.unbindService(connection)
        connection.exception?.let { throw it }
        return connection.result
    }

    override fun getNFCInfos(cardType: Int): ValraLioNFCInfosResult {
        // Only the card type is added; no timeout is passed, unlike detectNfcCardDirectly. This
        // connection is not tracked for abort.
        val intent = createNFCServiceIntent().putCardType(cardType)
        val message = intent.buildMessage(OPERATION_NFC_GET_CARD_INFOS)
        val connection = NFCInfosServiceConnection(message)
        message.replyTo = connection.incoming
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        connection.await()
        context.unbindService(connection)
        return connection.result
    }

    override fun justAuthNfcDirectly(valraLioNFCAuthDirectly: ValraLioNFCAuthDirectly): Int {
        // putNfcAuth adds the ValraLioNFCAuthDirectly request, separate from the ValraLioNFCAuth
        // path used by authNFCCardDirectly.
        val intent = createNFCServiceIntent().putNfcAuth(valraLioNFCAuthDirectly)
        val message = intent.buildMessage(OPERATION_NFC_JUST_AUTH_DIRECTLY)
        val connection = SimpleServiceConnection<Int>(message)
        mNFCServiceConnection = connection
        message.replyTo = connection.incoming
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        connection.await()
        context.unbindService(connection)
        connection.exception?.let { throw it }
        return connection.result
    }

    /**
     * Builds a fresh explicit Intent on every call from the package and class constants, so each
     * operation binds the same service component.
     */
    private fun createNFCServiceIntent(): Intent =
        ComponentName(NFC_SERVICE_PACKAGE_NAME, NFC_SERVICE_CLASS_NAME).createIntent()

    /**
     * The OPERATION_ codes are the Message what values sent to the service. They cover 1 to 15,
     * each used exactly once and each by a single method, so a new operation needs a code outside
     * that range.
     */
    companion object {
        const val NFC_SERVICE_CLASS_NAME = "br.com.obnelia.pagseguro.plugpagservice.nfc.NearFieldService"
        const val NFC_SERVICE_PACKAGE_NAME = "br.com.obnelia.pagseguro.plugpagservice"

        const val OPERATION_NFC_READ = 2
        const val OPERATION_NFC_WRITE = 1
        const val OPERATION_NFC_AUTH_DIRECTLY = 6
        const val OPERATION_NFC_WRITE_DIRECTLY = 4
        const val OPERATION_NFC_READ_DIRECTLY = 5
        const val OPERATION_NFC_START_NFC_DIRECTLY = 7
        const val OPERATION_NFC_STOP_NFC_DIRECTLY = 8
        const val OPERATION_NFC_SHOW_LED = 9
        const val OPERATION_NFC_BEEP = 10
        const val OPERATION_NFC_ABORT = 3
        const val OPERATION_NFC_GET_CARD_INFOS = 11
        const val OPERATION_CMD_EXCHANGE = 12
        const val OPERATION_NFC_DETECT_CARD_DIRECTLY = 13
        const val OPERATION_NFC_DETECT_REMOVE_DIRECTLY = 14
        const val OPERATION_NFC_JUST_AUTH_DIRECTLY = 15
    }
}
