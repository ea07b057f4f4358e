/*
 * Drives a separate terminal service app through bound services and Messages. Each operation
 * builds an Intent with createIntent, sets one component in TERMINAL_SERVICE_PACKAGE, adds its own
 * extras and wraps the Intent in a Message with an operation code through createMessage. It then
 * passes the Message to executeService with a connection whose type matches the result: results
 * from SimpleServiceConnection are cast to Int, NfcServiceConnection to NfcSlotsResult and
 * NfcInfosServiceConnection to NfcResult. executeService binds, calls awaitLatch, unbinds, then
 * rethrows the connection's error or returns its result.
 */
package valralio

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Message
import androidx.core.content.FileProvider
import app.service.connection.GetUserDataServiceConnection
import app.service.connection.NfcCmdExchangeServiceConnection
import app.service.connection.NfcInfosServiceConnection
import app.service.connection.NfcServiceConnection
import app.service.connection.PrinterServiceConnection
import app.service.connection.SimpleServiceConnection
import app.service.connection.SynchronousServiceConnection
import model.BeepData
import model.NfcAuthData
import model.NfcDetectRemoveData
import model.NfcReadCardData
import model.NfcSerialAuthData
import model.NfcWriteCardData
import result.NfcCmdExchangeResult
import result.NfcResult
import result.NfcSlotsResult
import result.PrinterResult
import result.UserProfileData
import util.createMessage
import util.launchService
import util.putDefaultConfigs
import util.putDefaultInfo
import java.io.File

class ValraLioClient(private val context: Context) {
    private val appInfo = AppInfo(context)

    companion object {
        // Package of the terminal service app; every ComponentName, version check and URI
        // permission grant targets it.
        private const val TERMINAL_SERVICE_PACKAGE = "br.com.obnelia.pagseguro.valralio.libterminal.appservice"
    }

    // Whether the installed terminal service is recent enough to accept content URIs
    fun isVersionSupported(): Boolean {
        // The fixed versionCode threshold is checked by isVersionAtLeast; below it,
        // getImagePathOrUri sends a plain file path.
        return isVersionAtLeast(107010000)
    }

    fun isVersionAtLeast(minVersion: Int): Boolean {
        return try {
            // If the package is not installed, getPackageInfo throws; the catch turns this and any
            // other failure into false, so callers fall back to the file path.
            val packageInfo = context.packageManager.getPackageInfo(TERMINAL_SERVICE_PACKAGE, 0)
            packageInfo != null && packageInfo.versionCode >= minVersion
        } catch (_: Throwable) {
            false
        }
    }

    fun createImageUri(imageFile: File): String {
        // The authority is this app's package name plus ".wrapper.ts.provider". FileProvider
        // throws if the file lies outside the provider's configured paths, and getImagePathOrUri
        // catches that.
        val uri = FileProvider.getUriForFile(context, context.packageName + ".wrapper.ts.provider", imageFile)
        // Without this read grant the terminal service could not open the content URI, because it
        // is a separate app.
        context.grantUriPermission(TERMINAL_SERVICE_PACKAGE, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return uri.toString()
    }

    // Copies the image into the app's external files directory; returns null when no copy was made
    fun prepareImageFile(originalFile: File): File? {
        return try {

            // The target keeps the source's file name in the app's external files directory, so
            // two sources with the same name share one target, and the later copy overwrites the
            // earlier one.
            val imageFile = File(
                context.getExternalFilesDir(null),
                originalFile.name
            )

            // A file that is already at the target path is used where it is, and null tells
            // doPrint that there is no copy for it to delete.
            if (originalFile.absolutePath != imageFile.absolutePath) {
                val copiedFile = originalFile.copyTo(imageFile, overwrite = true)
                Logger.log("doPrint: the path is not in the correct directory - using copied image")
                copiedFile
            } else {
                Logger.log("doPrint: the path is in the correct directory - using original file")
                null
            }
        } catch (e: Throwable) {
            // Any copy failure returns null, so doPrint prints from the original path and deletes
            // nothing.
            Logger.logError("do Print: error copying image - using original file", e)
            null
        }
    }

    /**
     * defaultPath is returned both when the service is too old and when URI creation throws, so
     * the service always gets either a URI or a path.
     */
    fun getImagePathOrUri(imageFile: File, defaultPath: String): String {
        if (!isVersionSupported()) {
            Logger.log("doPrint: not supports URI - using file path")
            return defaultPath
        }

        return try {
            val uri = createImageUri(imageFile)
            Logger.log("doPrint: supports URI - using URI")
            uri
        } catch (e: Throwable) {
            Logger.logError("doPrint: supports URI but cannot create it - using path", e)
            defaultPath
        }
    }

    fun createIntent(): Intent {
        return Intent().apply {
            // Every request starts from these shared extras; putDefaultInfo takes them from
            // appInfo, which is built once per client.
            putDefaultConfigs()
            putDefaultInfo(appInfo)
        }
    }

    fun nfcComponent(): ComponentName {
        return ComponentName(TERMINAL_SERVICE_PACKAGE, "br.com.obnelia.pagseguro.valralio.libterminal.appservice.nfc.NFCService")
    }

    fun printerComponent(): ComponentName {
        return ComponentName(TERMINAL_SERVICE_PACKAGE,
            "br.com.obnelia.pagseguro.valralio.libterminal.appservice.printer.PrinterService"
        )
    }

    fun beepComponent(): ComponentName {
        return ComponentName(TERMINAL_SERVICE_PACKAGE,
            "br.com.obnelia.pagseguro.valralio.libterminal.appservice.beep.BeepService"
        )
    }

    fun ledComponent(): ComponentName {
        return ComponentName(TERMINAL_SERVICE_PACKAGE,
            "br.com.obnelia.pagseguro.valralio.libterminal.appservice.led.LedService"
        )
    }

    fun rebootComponent(): ComponentName {
        return ComponentName(
            TERMINAL_SERVICE_PACKAGE,
            "br.com.obnelia.pagseguro.valralio.libterminal.appservice.reboot.RebootService"
        )
    }

    fun userProfileComponent(): ComponentName {
        return ComponentName(
            TERMINAL_SERVICE_PACKAGE,
            "br.com.obnelia.pagseguro.valralio.libterminal.appservice.userprofile.UserProfileService"
        )
    }

    // Binds to the service, waits for its reply and rethrows any error it reported
    fun executeService(intent: Intent, serviceMessage: Message,
                       serviceConnection: SynchronousServiceConnection,
                       timeout: Int = 0): Any {
        // Set before binding so the service's reply goes to the connection's own Messenger, where
        // getResponse and getResult later read it.
        serviceMessage.replyTo = serviceConnection.getMessenger()

        // BIND_AUTO_CREATE lets the bind start the service if it is not running.
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        serviceConnection.awaitLatch(timeout)
        // Unbinding happens only after awaitLatch returns, so the connection stays bound while the
        // reply is awaited.
        context.unbindService(serviceConnection)

        // A non-null response is thrown to the caller. Otherwise the result is returned as Any,
        // and each caller's cast raises ClassCastException if the type does not match.
        serviceConnection.getResponse()?.let {
            throw it
        }

        return serviceConnection.getResult()
    }

    fun reboot() {
        // Fire-and-forget: this request gets no Message, no connection and no result.
        launchService(
            context,
            createIntent().setComponent(rebootComponent())
        )
    }

    fun setLed(ledType: Byte): Int {
        val intent = createIntent()
            .setComponent(ledComponent())
            .putExtra("PP_LED_TYPE", ledType)

        // Code 1 is interpreted by the LED service; the beep and printer services also use 1 on
        // their own components.
        val serviceMessage = createMessage(intent, 1)
        return executeService(intent, serviceMessage, SimpleServiceConnection(serviceMessage)) as Int
    }

    fun beep(beep: BeepData): Int {
        val intent = createIntent()
            .setComponent(beepComponent())
            .putExtra("PP_BEEP_FREQUENCY", beep.frequency.value)
            .putExtra("PP_BEEP_DURATION", beep.duration)

        val serviceMessage = createMessage(intent, 1)
        return executeService(intent, serviceMessage, SimpleServiceConnection(serviceMessage)) as Int
    }

    fun doPrint(printerPath: String): PrinterResult {
        Logger.log("doPrint: printerPath is $printerPath")

        var originalImageCopied = false
        // A blank path skips copying and is sent to the service unchanged.
        val finalPath = if (printerPath.isNotBlank()) {
            // When a copy was made, its absolute path replaces printerPath and the flag marks it
            // for deletion; when prepareImageFile returns null, the original path is used.
            prepareImageFile(File(printerPath))?.let {
                originalImageCopied = true
                it.absolutePath
            } ?: printerPath
        } else {
            Logger.log("doPrint: printerPath is blank - using original file")
            printerPath
        }

        val imageFile = File(finalPath)
        val pathOrUri = getImagePathOrUri(imageFile, finalPath)
        // length() gives 0 for a missing file, and runCatching also maps any thrown error to 0, so
        // the size extra is always set.
        val fileSize = runCatching { imageFile.length() }.getOrDefault(0L)

        Logger.log("doPrint: pathOrUri is $pathOrUri")
        Logger.log("doPrint: fileSize is $fileSize")

        val intent = createIntent()
            .setComponent(printerComponent())
            .putExtra("PP_PRINTER_PATH", pathOrUri)
            .putExtra("PP_PRINTER_FILE_SIZE", fileSize)

        val serviceMessage = createMessage(intent, 1)
        val connection = PrinterServiceConnection(serviceMessage)

        // The finally block runs even when executeService throws or the cast fails, so the staged
        // copy does not remain in external storage.
        return try {
            executeService(intent, serviceMessage, connection) as PrinterResult
        } finally {
            // Only the copy is deleted; a caller's file that was already in the target directory
            // is kept.
            if (originalImageCopied) {
                Logger.log("doPrint: delete copied image")
                runCatching { imageFile.delete() }
            } else {
                Logger.log("doPrint: didn't delete it because it's using the original image")
            }
        }
    }

    fun readNfcSlot(slot: Byte): NfcSlotsResult {
        val intent = createIntent()
            .setComponent(nfcComponent())
            .putExtra("PP_NFC_START_SLOT", slot)

        // Code 5 reads that one slot on the NFC service.
        val serviceMessage = createMessage(intent, 5)
        return executeService(intent, serviceMessage, NfcServiceConnection(serviceMessage)) as NfcSlotsResult
    }

    /**
     * The timeout only goes to the service as PP_NFC_TIME_OUT_READ; executeService still gets its
     * default timeout of 0.
     */
    fun nfcAuthenticate(authData: NfcAuthData, timeout: Int): Int {
        val intent = createIntent()
            .setComponent(nfcComponent())
            .putExtra("PP_NFC_CARD_TYPE", authData.cardType)
            .putExtra("PP_NFC_START_SLOT", authData.startSlot)
            .putExtra("PP_NFC_PWD_SLOTS", authData.passwordSlots)
            .putExtra("PP_NFC_TIME_OUT_READ", timeout)
            .putExtra("PP_NFC_CARD_KEY_TYPE", authData.keyType.name)

        val serviceMessage = createMessage(intent, 6)
        return executeService(intent, serviceMessage, SimpleServiceConnection(serviceMessage)) as Int
    }

    fun nfcAuthenticateSerial(authData: NfcSerialAuthData): Int {
        val intent = createIntent()
            .setComponent(nfcComponent())
            .putExtra("PP_NFC_START_SLOT", authData.startSlot)
            .putExtra("PP_NFC_PWD_SLOTS", authData.passwordSlots)
            .putExtra("PP_NFC_CARD_KEY_TYPE", authData.keyType.name)
            .putExtra("PP_NFC_CARD_SERIAL_NUMBER", authData.serialNumber)

        // Code 13 authenticates by the card serial number; unlike nfcAuthenticate, no card type or
        // read timeout is sent.
        val serviceMessage = createMessage(intent, 13)
        return executeService(intent, serviceMessage, SimpleServiceConnection(serviceMessage)) as Int
    }

    fun transceive(command: ByteArray, length: Int): NfcCmdExchangeResult {
        val intent = createIntent()
            .setComponent(nfcComponent())
            .putExtra("PP_PAUC_IN_DATA", command)
            .putExtra("PP_PUI_REC_LEN", length)

        // PP_PUI_REC_LEN is sent next to the command bytes; NfcCmdExchangeResult carries the
        // exchange's outcome.
        val serviceMessage = createMessage(intent, 10)
        return executeService(intent, serviceMessage, NfcCmdExchangeServiceConnection(serviceMessage)) as NfcCmdExchangeResult
    }

    /**
     * Uses the same card type and timeout extras as nfcAuthenticate but code 11, and returns card
     * information instead of a status Int.
     */
    fun nfcDetectCard(cardType: Int, timeout: Int): NfcResult {
        val intent = createIntent()
            .setComponent(nfcComponent())
            .putExtra("PP_NFC_CARD_TYPE", cardType)
            .putExtra("PP_NFC_TIME_OUT_READ", timeout)

        val serviceMessage = createMessage(intent, 11)
        return executeService(intent, serviceMessage, NfcInfosServiceConnection(serviceMessage)) as NfcResult
    }

    fun nfcDetectRemove(detectRemove: NfcDetectRemoveData): Int {
        val intent = createIntent()
            .setComponent(nfcComponent())
            .putExtra("PP_NFC_TYPE_REMOVE", detectRemove.removeType.value)
            .putExtra("PP_NFC_CID", detectRemove.cid)

        val serviceMessage = createMessage(intent, 12)
        return executeService(intent, serviceMessage, SimpleServiceConnection(serviceMessage)) as Int
    }

    fun nfcPollCard(cardType: Int): NfcResult {
        val intent = createIntent()
            .setComponent(nfcComponent())
            .putExtra("PP_NFC_CARD_TYPE", cardType)

        // Code 9 polls with only a card type and no timeout, and produces the same NfcResult shape
        // as nfcDetectCard.
        val serviceMessage = createMessage(intent, 9)
        return executeService(intent, serviceMessage, NfcInfosServiceConnection(serviceMessage)) as NfcResult
    }

    /**
     * Takes NfcReadCardData and uses code 1, which readNfcCardSlots' comment calls the write code.
     * toByte keeps only the low 8 bits, so an Int start slot of 200 is sent as -56.
     */
    fun writeNfcCardSlots(dataCard: NfcReadCardData): NfcSlotsResult {
        val intent = createIntent()
            .setComponent(nfcComponent())
            .putExtra("PP_NFC_START_SLOT", dataCard.startSlot.toByte())
            .putExtra("PP_NFC_END_SLOT", dataCard.endSlot.toByte())
            .putExtra("PP_NFC_TIME_OUT_READ", dataCard.timeout)
            .putExtra("PP_NFC_SLOTS", dataCard.slots)

        val serviceMessage = createMessage(intent, 1)
        return executeService(intent, serviceMessage, NfcServiceConnection(serviceMessage)) as NfcSlotsResult
    }

    /**
     * Same extras as writeNfcCardSlots, but message code 2 reads the slots where 1 writes them.
     */
    fun readNfcCardSlots(dataCard: NfcReadCardData): NfcSlotsResult {
        val intent = createIntent()
            .setComponent(nfcComponent())
            .putExtra("PP_NFC_START_SLOT", dataCard.startSlot.toByte())
            .putExtra("PP_NFC_END_SLOT", dataCard.endSlot.toByte())
            .putExtra("PP_NFC_TIME_OUT_READ", dataCard.timeout)
            .putExtra("PP_NFC_SLOTS", dataCard.slots)

        val serviceMessage = createMessage(intent, 2)
        return executeService(intent, serviceMessage, NfcServiceConnection(serviceMessage)) as NfcSlotsResult
    }

    /**
     * Sends no end slot: the range is defined by the start slot and the slots payload, and only a
     * status Int comes back.
     */
    fun writeNfcSlots(dataCard: NfcWriteCardData): Int {
        val intent = createIntent()
            .setComponent(nfcComponent())
            .putExtra("PP_NFC_START_SLOT", dataCard.startSlot.toByte())
            .putExtra("PP_NFC_SLOTS", dataCard.slots)
            .putExtra("PP_NFC_TIME_OUT_READ", dataCard.timeout)

        val serviceMessage = createMessage(intent, 4)
        return executeService(intent, serviceMessage, SimpleServiceConnection(serviceMessage)) as Int
    }

    /**
     * No extras are added; code 3 alone aborts the NFC operation in progress.
     */
    fun nfcAbort(): NfcSlotsResult {
        val intent = createIntent()
            .setComponent(nfcComponent())

        val serviceMessage = createMessage(intent, 3)
        return executeService(intent, serviceMessage, NfcServiceConnection(serviceMessage)) as NfcSlotsResult
    }

    fun nfcStop(): Int {
        val intent = createIntent()
            .setComponent(nfcComponent())

        // Code 8 stops the NFC service and code 7 in nfcStart starts it; both send no extras and
        // return a status Int.
        val serviceMessage = createMessage(intent, 8)
        return executeService(intent, serviceMessage, SimpleServiceConnection(serviceMessage)) as Int
    }

    fun nfcStart(): Int {
        val intent = createIntent()
            .setComponent(nfcComponent())

        val serviceMessage = createMessage(intent, 7)
        return executeService(intent, serviceMessage, SimpleServiceConnection(serviceMessage)) as Int
    }

    fun getUserData(): UserProfileData {
        val intent = createIntent()
            .setComponent(userProfileComponent())
            .setAction("br.com.obnelia.pagseguro.GET_USER_DATA")

        val serviceMessage = createMessage(intent, 0)
        return executeService(intent, serviceMessage, GetUserDataServiceConnection(serviceMessage)) as UserProfileData
    }
}
