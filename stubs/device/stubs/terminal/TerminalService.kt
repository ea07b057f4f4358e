// Plain stand-in of the terminal service app (NFC reader, printer, beeper, LEDs, reboot, merchant profile), bound under Robolectric.
package stubs.terminal

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioNearFieldCardData.Companion.NFC_DATA
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioNearFieldCardData.Companion.NFC_PWD
import org.robolectric.Shadows.shadowOf
import stubs.nfc.NfcCard
import java.io.File

/**
 * Installs the stand-in: the package at [versionCode] and a Messenger for each bound component.
 * Tests read and change its state (the card, the profile) and what it was asked to do.
 */
fun installTerminalService(app: Application, versionCode: Int = 107010000): TerminalService =
    TerminalService(app).also { it.install(versionCode) }

class TerminalService(private val app: Application) {
    companion object {
        const val PACKAGE = "br.com.obnelia.pagseguro.valralio.libterminal.appservice"
        private const val POST = "br.com.obnelia.pagseguro.PLUG_PAG_POST_OPERATION_ACTION"
        private const val OK = 0
        private const val FAILED = -1
    }

    /** The card at the reader. */
    val card = NfcCard()

    /** The merchant profile (PP_USER_PROFILE_DATA_* suffix to value); null when nobody is logged in. */
    var profile: Map<String, String>? = mapOf(
        "NAME" to "Padaria Sol", "FANTASY_NICKNAME" to "Sol", "ADDRESS" to "Rua A, 10", "CITY" to "Recife",
        "FEDERATION_UNIT" to "PE", "CNPJ_CPF" to "12345678000190", "COMPLEMENT" to "Loja 2", "EMAIL" to "sol@example.com"
    )

    /** What the printer printed (file contents) and the path or URI each print named. */
    val printed = mutableListOf<ByteArray>()
    val printedPaths = mutableListOf<String>()

    /** Beeps played (frequency, duration) and the LEDs lit last. */
    val beeps = mutableListOf<Pair<Byte, Int>>()
    var led: Byte = 0

    /** Whether the reader was started by the direct NFC calls. */
    var readerStarted = false

    /** Reboot requests the service was started with. */
    val reboots: Int
        get() = shadowOf(app).allStartedServices.count { it.component == component("reboot.RebootService") }

    fun install(versionCode: Int) {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = PACKAGE
            @Suppress("DEPRECATION")
            this.versionCode = versionCode
            applicationInfo = ApplicationInfo().apply { packageName = PACKAGE }
        })
        bind("nfc.NFCService", answer = ::nfc)
        bind("printer.PrinterService") { _, intent -> print(intent) }
        bind("beep.BeepService") { _, intent -> beep(intent) }
        bind("led.LedService") { _, intent -> led(intent) }
        bind("userprofile.UserProfileService", "br.com.obnelia.pagseguro.GET_USER_DATA") { _, _ -> userProfile() }
    }

    private fun component(name: String) = ComponentName(PACKAGE, "$PACKAGE.$name")

    /** Binds the component's intent (with [action], if the library sends one) to a Messenger answering [answer]. */
    private fun bind(name: String, action: String? = null, answer: (Int, Intent) -> Bundle) {
        val messenger = Messenger(Handler(Looper.getMainLooper()) { msg ->
            val reply = answer(msg.what, msg.obj as Intent)
            msg.replyTo.send(Message.obtain(null, msg.what, Intent(POST).putExtras(reply)))
            true
        })
        val intent = Intent(action).setComponent(component(name))
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component(name), messenger.binder)
    }

    private fun error(code: String, message: String) =
        Bundle().apply { putString("PP_ERROR_CODE", code); putString("PP_MESSAGE", message) }

    private fun result(code: Int) = Bundle().apply { putInt("PP_RESULT", code) }

    private fun nfc(what: Int, intent: Intent): Bundle {
        if (what in listOf(1, 2, 4, 5, 6, 10, 13) && !card.present) return error("NFC01", "No card at the reader")
        return when (what) {
            1, 2 -> slots(intent, write = what == 1)
            3 -> slotsReply(0, 0, arrayOf(), OK)
            4 -> {
                card.write(intent.getByteExtra("PP_NFC_START_SLOT", 0).toInt(), intent.getByteArrayExtra("PP_NFC_SLOTS")!!)
                result(OK)
            }
            5 -> {
                val slot = intent.getByteExtra("PP_NFC_START_SLOT", 0).toInt()
                slotsReply(slot, slot, Array(64) { hashMapOf(NFC_DATA to if (it == slot) card.data(it) else ByteArray(16)) }, OK)
            }
            6 -> result(authenticate(intent))
            7 -> { readerStarted = true; result(OK) }
            8 -> { readerStarted = false; result(OK) }
            9, 11 -> cardInfo(intent)
            10 -> exchange(intent)
            12 -> result(if (card.present) FAILED else OK)
            13 -> result(
                if (card.serialNumber.contentEquals(intent.getByteArrayExtra("PP_NFC_CARD_SERIAL_NUMBER"))) authenticate(intent)
                else FAILED
            )
            else -> error("NFC99", "Unknown NFC operation $what")
        }
    }

    private fun authenticate(intent: Intent): Int {
        val slot = intent.getByteExtra("PP_NFC_START_SLOT", 0).toInt()
        return if (card.authenticate(slot, intent.getByteArrayExtra("PP_NFC_PWD_SLOTS")!!)) OK else FAILED
    }

    /** Reads (or writes) the requested slots; each slot opens only with its own password. */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    private fun slots(intent: Intent, write: Boolean): Bundle {
        val start = intent.getByteExtra("PP_NFC_START_SLOT", 0).toInt()
        val end = intent.getByteExtra("PP_NFC_END_SLOT", 0).toInt()
        val requested = intent.getSerializableExtra("PP_NFC_SLOTS") as Array<HashMap<String, ByteArray>>
        val answer = Array(requested.size) { HashMap(requested[it]) }
        for (slot in start..end) {
            if (!card.authenticate(slot, requested[slot].getValue(NFC_PWD))) return error("NFC02", "Wrong password for slot $slot")
            if (write) card.write(slot, requested[slot].getValue(NFC_DATA)) else answer[slot][NFC_DATA] = card.data(slot)
        }
        return slotsReply(start, end, answer, OK)
    }

    private fun slotsReply(start: Int, end: Int, slots: Array<HashMap<String, ByteArray>>, code: Int) = Bundle().apply {
        putInt("PP_NFC_START_SLOT", start)
        putInt("PP_NFC_END_SLOT", end)
        putSerializable("PP_NFC_SLOTS", slots)
        putInt("PP_NFC_RESULT", code)
    }

    private fun cardInfo(intent: Intent) = Bundle().apply {
        if (!card.present) {
            putInt("PP_NFC_RESULT", FAILED)
        } else {
            putInt("PP_NFC_RESULT", OK)
            putByte("PP_NFC_CARD_TYPE", intent.getIntExtra("PP_NFC_CARD_TYPE", 0).toByte())
            putByte("PP_NFC_CID", card.serialNumber.last())
            putByteArray("PP_NFC_OTHER", card.serialNumber.copyOf(2))
            putSerializable("PP_NFC_CARD_SERIAL_NUMBER", card.serialNumber)
        }
    }

    /** A READ command (0x30, slot) answers the slot's data; any other command answers 0x6D00. */
    private fun exchange(intent: Intent): Bundle {
        val command = intent.getByteArrayExtra("PP_PAUC_IN_DATA")!!
        val length = intent.getIntExtra("PP_PUI_REC_LEN", 0)
        val answer = if (command.size == 2 && command[0] == 0x30.toByte()) card.data(command[1].toInt()) else byteArrayOf(0x6D, 0x00)
        return Bundle().apply { putByteArray("PP_CMD_EXCHANGE_BYTE_ARRAY", answer.copyOf(minOf(length, answer.size))) }
    }

    /** Prints the file named by path or content URI, if it can be read. */
    private fun print(intent: Intent): Bundle {
        val pathOrUri = intent.getStringExtra("PP_PRINTER_PATH").orEmpty()
        printedPaths.add(pathOrUri)
        val bytes = runCatching {
            if (pathOrUri.startsWith("content:")) app.contentResolver.openInputStream(Uri.parse(pathOrUri))!!.use { it.readBytes() }
            else File(pathOrUri).readBytes()
        }.getOrElse { return error("PRT01", "Cannot read $pathOrUri") }
        printed.add(bytes)
        return Bundle().apply {
            putInt("PP_PRINTER_RESULT", OK)
            putString("PP_PRINTER_MESSAGE", "Printed ${bytes.size} bytes")
        }
    }

    private fun beep(intent: Intent): Bundle {
        val frequency = intent.getByteExtra("PP_BEEP_FREQUENCY", -1)
        val duration = intent.getIntExtra("PP_BEEP_DURATION", 0)
        if (frequency !in 0..6 || duration <= 0) return error("BEP01", "Invalid beep")
        beeps.add(frequency to duration)
        return result(OK)
    }

    private fun led(intent: Intent): Bundle {
        val value = intent.getByteExtra("PP_LED_TYPE", -1)
        if (value !in 0..15) return error("LED01", "Invalid LED $value")
        led = value
        return result(OK)
    }

    private fun userProfile(): Bundle {
        val held = profile ?: return error("USR01", "No merchant logged in")
        return Bundle().apply { held.forEach { (key, value) -> putString("PP_USER_PROFILE_DATA_$key", value) } }
    }
}
