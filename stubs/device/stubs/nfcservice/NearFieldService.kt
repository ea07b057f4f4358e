// Plain stand-in of the payment app's NFC service (.nfc.NearFieldService) over the shared card stubs.nfc.NfcCard.
package stubs.nfcservice

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioNearFieldCardData.Companion.NFC_DATA
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioNearFieldCardData.Companion.NFC_PWD
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.result.ValraLioCmdExchangeResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.nfc.ValraLioServiceNFC.Companion as Op
import org.robolectric.Shadows.shadowOf
import stubs.nfc.NfcCard

/**
 * Installs the stand-in: `bindService` to the payment app's `.nfc.NearFieldService` reaches it.
 * The payment app's package itself is installed by stubs.payment.
 */
fun installNearFieldService(app: Application, card: NfcCard = NfcCard()): NearFieldService =
    NearFieldService(card).also {
        val component = ComponentName(Op.NFC_SERVICE_PACKAGE_NAME, Op.NFC_SERVICE_CLASS_NAME)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent().setComponent(component), component, it.messenger.binder
        )
    }

/**
 * Answers each OPERATION_NFC_* message with a post-operation intent, 1 for success and -1 for
 * failure. The two detections wait while the card is not yet there (or, for removal, still
 * there) until their timeout, or until an abort drops them
 * without an answer of their own.
 */
class NearFieldService(val card: NfcCard) {
    /** Last LED state set, and the beeps played as (frequency, duration). */
    var led: Byte = 0
    val beeps = mutableListOf<Pair<Byte, Int>>()
    var readerStarted = false

    private val handler = Handler(Looper.getMainLooper())
    private var pending: Runnable? = null

    val messenger = Messenger(Handler(Looper.getMainLooper()) { handle(it.what, it.obj as Intent, it.replyTo); true })

    private fun handle(what: Int, request: Intent, replyTo: Messenger) {
        val extras = request.extras ?: Bundle()
        if ((what == Op.OPERATION_NFC_DETECT_CARD_DIRECTLY && !card.present) ||
            (what == Op.OPERATION_NFC_DETECT_REMOVE_DIRECTLY && card.present)
        ) {
            // The card's presence is checked only when the request arrives, so putting the card
            // back (or taking it away) during the wait does not end it: the wait always ends with
            // -1 at the timeout, or silently on an abort. A real reader answers as soon as a card
            // enters or leaves the field.
            pending = Runnable { pending = null; reply(replyTo, result(false)) }.also {
                handler.postDelayed(it, extras.getInt("PP_NFC_TIME_OUT_READ", 10) * 1000L)
            }
            return
        }
        reply(replyTo, when {
            what in CARD_OPERATIONS && !card.present -> result(false)
            what == Op.OPERATION_NFC_READ || what == Op.OPERATION_NFC_WRITE -> slots(extras, what == Op.OPERATION_NFC_WRITE)
            what == Op.OPERATION_NFC_AUTH_DIRECTLY || what == Op.OPERATION_NFC_JUST_AUTH_DIRECTLY -> result(
                (extras.getByteArray("PP_NFC_CARD_SERIAL_NUMBER") ?: card.serialNumber).contentEquals(card.serialNumber) &&
                    card.authenticate(extras.getByte("PP_NFC_START_SLOT").toInt(), extras.getByteArray("PP_NFC_PWD_SLOTS")!!)
            )
            what == Op.OPERATION_NFC_WRITE_DIRECTLY ->
                result(true).also { card.write(extras.getInt("PP_NFC_START_SLOT"), extras.getByteArray("PP_NFC_SLOTS")!!) }
            what == Op.OPERATION_NFC_READ_DIRECTLY -> extras.getInt("PP_NFC_START_SLOT").let { slot ->
                slotsReply(slot, slot, Array(card.slots.size) { hashMapOf(NFC_DATA to if (it == slot) card.data(it) else ByteArray(16)) }, true)
            }
            what == Op.OPERATION_NFC_START_NFC_DIRECTLY -> result(true).also { readerStarted = true }
            what == Op.OPERATION_NFC_STOP_NFC_DIRECTLY -> result(true).also { readerStarted = false }
            what == Op.OPERATION_NFC_SHOW_LED -> result(true).also { led = extras.getByte("PP_LED_TYPE") }
            what == Op.OPERATION_NFC_BEEP ->
                result(true).also { beeps += extras.getByte("PP_BEEP_FREQUENCY") to extras.getInt("PP_BEEP_DURATION") }
            what == Op.OPERATION_NFC_ABORT -> slotsReply(0, 0, arrayOf(), true).also {
                pending?.let(handler::removeCallbacks)
                pending = null
            }
            what == Op.OPERATION_NFC_GET_CARD_INFOS || what == Op.OPERATION_NFC_DETECT_CARD_DIRECTLY -> result(true).apply {
                putByte("PP_NFC_CARD_TYPE", extras.getInt("PP_NFC_CARD_TYPE").toByte())
                putByte("PP_NFC_CID", card.serialNumber.last())
                putByteArray("PP_NFC_OTHER", card.serialNumber.copyOf(2))
                putByteArray("PP_NFC_CARD_SERIAL_NUMBER", card.serialNumber)
            }
            what == Op.OPERATION_NFC_DETECT_REMOVE_DIRECTLY -> result(true)
            what == Op.OPERATION_CMD_EXCHANGE -> Bundle().apply {
                putSerializable("PP_RESULT", ValraLioCmdExchangeResult(exchange(extras)))
            }
            else -> Bundle().apply { putString("PP_ERROR_CODE", "NFC99"); putString("PP_MESSAGE", "Unknown NFC operation $what") }
        })
    }

    /** Reads or writes the requested slots; each slot opens only with its own password. */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    private fun slots(extras: Bundle, write: Boolean): Bundle {
        val start = extras.getInt("PP_NFC_START_SLOT")
        val end = extras.getInt("PP_NFC_END_SLOT")
        val slots = extras.getSerializable("PP_NFC_SLOTS") as Array<HashMap<String, ByteArray>>
        val answer = Array(slots.size) { HashMap(slots[it]) }
        for (slot in start..end) {
            if (!card.authenticate(slot, slots[slot].getValue(NFC_PWD))) return slotsReply(start, end, answer, false)
            if (write) card.write(slot, slots[slot].getValue(NFC_DATA)) else answer[slot][NFC_DATA] = card.data(slot)
        }
        return slotsReply(start, end, answer, true)
    }

    private fun slotsReply(start: Int, end: Int, slots: Array<HashMap<String, ByteArray>>, ok: Boolean) = result(ok).apply {
        putInt("PP_NFC_START_SLOT", start)
        putInt("PP_NFC_END_SLOT", end)
        putSerializable("PP_NFC_SLOTS", slots)
    }

    /** A READ command (0x30, slot) answers the slot's data; any other command answers 0x6D00. */
    private fun exchange(extras: Bundle): ByteArray {
        val command = extras.getByteArray("PP_PAUC_IN_DATA")!!
        // Only a two-byte READ is modelled, and it is answered from the slot's stored data. A real
        // card takes other commands as well, which here all get the same two-byte answer.
        val answer = if (command.size == 2 && command[0] == 0x30.toByte()) card.data(command[1].toInt()) else byteArrayOf(0x6D, 0x00)
        return answer.copyOf(minOf(extras.getInt("PP_PUI_REC_LEN"), answer.size))
    }

    private fun result(ok: Boolean) = Bundle().apply { putInt("PP_NFC_RESULT", if (ok) 1 else -1) }

    private fun reply(replyTo: Messenger, extras: Bundle) {
        val intent = Intent("br.com.obnelia.pagseguro.PLUG_PAG_POST_OPERATION_ACTION").putExtras(extras)
        replyTo.send(Message.obtain(null, 0, 0, 0, intent))
    }

    private companion object {
        val CARD_OPERATIONS = setOf(
            Op.OPERATION_NFC_READ, Op.OPERATION_NFC_WRITE, Op.OPERATION_NFC_AUTH_DIRECTLY,
            Op.OPERATION_NFC_JUST_AUTH_DIRECTLY, Op.OPERATION_NFC_WRITE_DIRECTLY, Op.OPERATION_NFC_READ_DIRECTLY,
            Op.OPERATION_NFC_GET_CARD_INFOS, Op.OPERATION_CMD_EXCHANGE
        )
    }
}
