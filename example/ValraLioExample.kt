/*
 * Drives the library end to end under Robolectric. It installs the payment app and terminal
 * service, then uses ValraLio for a credit sale and its void, an NFC write and read of slot 4, and
 * a print from a cache file. It finishes with a debit sale through PagSeguroService, whose events
 * come back as maps through an event sink. Each blocking ValraLio call goes through call, which
 * runs it on a worker thread while idleUntil pumps the main looper.
 */
package example

import android.app.Application
import android.os.Looper
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLio
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioEventData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioEventListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioNearFieldCardData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioPaymentData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioPrinterData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioVoidData
import io.flutter.plugin.common.EventChannel
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pagseguro.PagSeguroService
import stubs.payment.installPaymentApp
import stubs.terminal.installTerminalService
import java.io.File

/**
 * An app's part: the device's payment app and terminal service (stand-ins) are installed, the app
 * creates ValraLio and PagSeguroService on its context and uses them. Run by the README's command.
 */
@RunWith(RobolectricTestRunner::class)
class ValraLioExample {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun run() {
        // Both installs run before any ValraLio or PagSeguroService is created on this context.
        installPaymentApp(app)
        installTerminalService(app)
        val valraLio = ValraLio(app.applicationContext)
        valraLio.setEventListener(object : ValraLioEventListener {
            // Events carry code -2 when they have only a custom message.
            override fun onEvent(data: ValraLioEventData) = println("  event ${data.eventCode}: ${data.customMessage}")
        })

        println("Payment of R$ 25,00 by credit card:")
        val sale = call {
            // 2500 is in cents and matches the R$ 25,00 printed above; it is paid in one à vista
            // installment under reference ORDER-1.
            valraLio.doPayment(ValraLioPaymentData(ValraLio.TYPE_CREDITO, 2500, ValraLio.INSTALLMENT_TYPE_A_VISTA, 1, "ORDER-1"))
        }
        println("  ${sale.errorCode} ${sale.message}: ${sale.cardBrand} ${sale.amount}, transaction ${sale.transactionCode}")
        // The void reuses the sale's transaction code and id, and the !! throws if the sale result
        // lacks either one.
        val void = call { valraLio.voidPayment(ValraLioVoidData(sale.transactionCode!!, sale.transactionId!!)) }
        println("Void: ${void.errorCode} ${void.message}, transaction ${void.transactionCode}")

        val written = ValraLioNearFieldCardData().apply {
            startSlot = 4
            endSlot = 4
            // "CLIENTE 0042" is 12 bytes, and copyOf(16) pads it with four zero bytes to fill the
            // slot's 16.
            slots[4][ValraLioNearFieldCardData.NFC_DATA] = "CLIENTE 0042".toByteArray().copyOf(16)
        }
        println("NFC write of slot 4: result ${call { valraLio.writeToNFCCard(written) }.result}")
        val read = call { valraLio.readFromNFCCard(ValraLioNearFieldCardData().apply { startSlot = 4; endSlot = 4 }) }
        // trimEnd drops the zero padding written above, and getValue throws if slot 4 comes back
        // without NFC_DATA.
        println("NFC read of slot 4: result ${read.result}, \"${String(read.slots[4].getValue(ValraLioNearFieldCardData.NFC_DATA)).trimEnd('\u0000')}\"")

        // The file holds the 64 bytes 0 through 63.
        val file = File(app.cacheDir, "receipt.bmp").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        val print = call { valraLio.printFromFile(ValraLioPrinterData(file.path, 4, ValraLio.MIN_PRINTER_STEPS)) }
        println("Print of ${file.name}: result ${print.result} ${print.message}")

        println("Payment of R$ 12,00 by debit card through PagSeguroService:")
        // Filled by the sink below so that the wait at the end can see the result event.
        val events = mutableListOf<Map<*, *>>()
        PagSeguroService(app.applicationContext).apply {
            setEventSink(object : EventChannel.EventSink {
                override fun success(event: Any?) {
                    println("  $event")
                    // Any event that is not a Map makes this cast throw.
                    events += event as Map<*, *>
                }
            })
            startPayment(ValraLio.TYPE_DEBITO, 1200, ValraLio.INSTALLMENT_TYPE_A_VISTA, 1, "ORDER-2", false)
        }
        // startPayment is not wrapped in call, so the test waits here until a map whose "event"
        // entry is PAYMENT_RESULT arrives.
        idleUntil { events.any { it["event"] == "PAYMENT_RESULT" } }
    }

    /** Runs a blocking call on its own thread, as an app must, while the main looper delivers the replies. */
    private fun <T> call(block: () -> T): T {
        var outcome: Result<T>? = null
        // runCatching keeps any exception from the worker, and getOrThrow rethrows it on the test
        // thread.
        Thread { outcome = runCatching(block) }.start()
        // Gives up after the 10-second deadline in idleUntil.
        idleUntil { outcome != null }
        return outcome!!.getOrThrow()
    }

    /**
     * Idles the main looper until [done], only while no thread is running the library's code: its
     * latch forgets a reply that comes before its caller waits.
     */
    private fun idleUntil(done: () -> Boolean) {
        // When the deadline passes, check throws IllegalStateException with "no answer".
        val deadline = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "no answer" }
            // Counts only other threads that are RUNNABLE or BLOCKED with a library frame on their
            // stack.
            val running = Thread.getAllStackTraces().any { (thread, stack) ->
                thread !== Thread.currentThread() &&
                    (thread.state == Thread.State.RUNNABLE || thread.state == Thread.State.BLOCKED) &&
                    stack.any { it.className.startsWith("pagseguro.") || it.className.startsWith("br.com.obnelia.") }
            }
            // Replies queued on the main looper are delivered only once no such thread is running.
            if (!running) shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(2)
        }
    }
}
