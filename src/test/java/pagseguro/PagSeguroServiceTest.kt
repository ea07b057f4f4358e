/*
 * Exercises PagSeguroService the way a Flutter plugin would use it. Calls start work on threads
 * the service creates, and outcomes arrive either as maps through the EventChannel.EventSink
 * collected in events, or through callbacks. Those threads wait for main-looper work, so idleUntil
 * drives the looper only while no PagSeguroService thread is running, and fails after 10 seconds.
 * named filters events by their event key, which lets tests assert on PAYMENT_PROGRESS,
 * PAYMENT_RESULT, PAYMENT_BUSY, PAYMENT_ABORTED and PAYMENT_ABORT_IGNORED in arrival order.
 */
package pagseguro

import android.app.Application
import android.content.ComponentName
import android.os.Looper
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLio.Companion.INSTALLMENT_TYPE_A_VISTA
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLio.Companion.INSTALLMENT_TYPE_PARC_COMPRADOR
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLio.Companion.TYPE_CREDITO
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLio.Companion.TYPE_PIX
import io.flutter.plugin.common.EventChannel
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.apps.ONBOARDING_PACKAGE
import stubs.apps.installApps
import stubs.payment.PaymentApp
import stubs.payment.installPaymentApp
import stubs.terminal.installTerminalService
import java.io.File

/**
 * PagSeguroService as a Flutter app's Android side calls it, against the payment app's stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class PagSeguroServiceTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var paymentApp: PaymentApp
    private val events = mutableListOf<Map<*, *>>()
    private val sink = object : EventChannel.EventSink {
        override fun success(event: Any?) {
            // Each event must be a Map; any other event makes the cast throw on the thread that
            // sent it.
            events += event as Map<*, *>
        }
    }

    @Before
    fun setUp() {
        paymentApp = installPaymentApp(app)
    }

    /**
     * The sink is attached before any call is made, so no event from that service is missed.
     */
    private fun service() = PagSeguroService(app).apply { setEventSink(sink) }

    private fun named(event: String) = events.filter { it["event"] == event }

    /** The threads other than this one that run PagSeguroService's code. */
    private fun workers() = Thread.getAllStackTraces().filter { (thread, stack) ->
        thread !== Thread.currentThread() && stack.any { it.className.startsWith("pagseguro.") }
    }.keys

    /**
     * Idles the main looper until [done], but only while no thread of PagSeguroService is running:
     * the library's latch forgets a release it gets before its caller waits.
     */
    private fun idleUntil(done: () -> Boolean) {
        // The ten-second cap makes a lost release fail with the events received so far, instead of
        // hanging the test.
        val deadline = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out; events: $events" }
            // Idles only when no worker is RUNNABLE or BLOCKED, which includes when there are no
            // workers at all.
            if (workers().none { it.state == Thread.State.RUNNABLE || it.state == Thread.State.BLOCKED }) {
                shadowOf(Looper.getMainLooper()).idle()
            }
            Thread.sleep(2)
        }
    }

    /** Waits for the payment's result and for its thread to end (it clears the busy flag last). */
    private fun idleUntilResults(count: Int) = idleUntil { named("PAYMENT_RESULT").size == count && workers().isEmpty() }

    /**
     * A single one-installment payment with reference REF plus the amount.
     */
    private fun PagSeguroService.pay(amount: Int, type: Int = TYPE_CREDITO, partialPay: Boolean = false) =
        startPayment(type, amount, INSTALLMENT_TYPE_A_VISTA, 1, "REF$amount", partialPay)

    @Test
    fun `startPayment sends the progress events, then the result`() {
        service().pay(2500)
        idleUntilResults(1)

        // Progress codes 1, 2 and 3, then -2 with the formatted amount, in exactly this order.
        assertEquals(
            listOf(1 to "APROXIME, INSIRA OU PASSE O CARTAO", 2 to "PROCESSANDO", 3 to "APROVADA", -2 to "VALOR: R$ 25,00"),
            named("PAYMENT_PROGRESS").map { it["eventCode"] to it["message"] }
        )
        val tx = paymentApp.transactions.single()
        // The result map has exactly these keys; pixTxIdCode is empty for a credit payment.
        assertEquals(
            mapOf(
                "event" to "PAYMENT_RESULT", "errorCode" to "0000", "message" to "TRANSACAO APROVADA",
                "transactionCode" to tx.code, "amount" to "2500", "cardBrand" to "MASTERCARD", "nsu" to "000001",
                "pixTxIdCode" to ""
            ),
            events.last()
        )
    }

    @Test
    fun `the caller's partialPay reaches the payment app, and a refusal still ends in PAYMENT_RESULT`() {
        // With 1000 available against 2500, the payment without partialPay is refused with PP1004;
        // with partialPay it is approved for 1000.
        paymentApp.card!!.available = 1000
        val service = service()
        service.pay(2500)
        idleUntilResults(1)
        service.pay(2500, partialPay = true)
        idleUntilResults(2)

        // Destructured in arrival order: the refusal first, then the partial payment.
        val (refused, partial) = named("PAYMENT_RESULT")
        assertEquals("PP1004", refused["errorCode"])
        assertEquals("Transacao negada: saldo insuficiente", refused["message"])
        assertEquals("0000", partial["errorCode"])
        assertEquals("1000", partial["amount"])
    }

    @Test
    fun `a second startPayment while one runs gets PAYMENT_BUSY`() {
        paymentApp.holdPayments = true
        val service = service()
        // A held PIX payment keeps the service busy, so the second call is turned away with
        // PAYMENT_BUSY.
        service.pay(4000, TYPE_PIX)
        idleUntil { paymentApp.isBusy }
        service.pay(1000)
        idleUntil { named("PAYMENT_BUSY").isNotEmpty() }
        assertEquals("BUSY", named("PAYMENT_BUSY").single()["errorCode"])

        // Releasing the hold lets the first payment finish; the rejected call produces no result
        // of its own.
        paymentApp.finishHeldPayment()
        idleUntilResults(1)
        val result = named("PAYMENT_RESULT").single()
        assertEquals("4000", result["amount"])
        // pixTxIdCode is PIX followed by the last 12 characters of the transaction code.
        assertEquals("PIX" + paymentApp.transactions.single().code.takeLast(12), result["pixTxIdCode"])
    }

    @Test
    fun `abort is ignored when nothing runs and aborts a running payment`() {
        paymentApp.holdPayments = true
        val service = service()
        // With nothing running, abort only emits PAYMENT_ABORT_IGNORED.
        service.abort()
        idleUntil { named("PAYMENT_ABORT_IGNORED").isNotEmpty() }

        service.pay(2500)
        idleUntil { paymentApp.isBusy }
        service.abort()
        idleUntilResults(1)
        idleUntil { named("PAYMENT_ABORTED").isNotEmpty() }
        // The aborted payment still ends in PAYMENT_RESULT, with PP1028, and records no
        // transaction.
        assertEquals("PP1028", named("PAYMENT_RESULT").single()["errorCode"])
        assertTrue(paymentApp.transactions.isEmpty())

        // Once the abort has finished, a further abort is ignored again.
        service.abort()
        idleUntil { named("PAYMENT_ABORT_IGNORED").size == 2 }
    }

    @Test
    fun `calculateInstallments maps each option`() {
        // It blocks its caller, so an app calls it off the main thread.
        var options = emptyList<Map<String, Any?>>()
        val service = service()
        Thread { options = service.calculateInstallments(3000, INSTALLMENT_TYPE_PARC_COMPRADOR) }.start()
        idleUntil { options.isNotEmpty() }

        // Buyer-financed options cover 2 to 6 installments; for 3000 the first option is 2 of 1590
        // with a total of 3179.
        assertEquals((2..6).toList(), options.map { it["quantity"] })
        assertEquals(mapOf("quantity" to 2, "amount" to 1590, "total" to 3179), options.first())
    }

    @Test
    fun `printFile prints the file through the terminal service`() {
        // The terminal service keeps the raw bytes of each file it prints.
        val terminal = installTerminalService(app)
        val file = File(app.filesDir, "receipt.png").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }

        service().printFile(file.path)
        idleUntil { terminal.printed.isNotEmpty() }
        assertArrayEquals(byteArrayOf(1, 2, 3, 4), terminal.printed.single())
    }

    @Test
    fun `startAuthenticationCheck answers on the main thread`() {
        val answers = mutableListOf<Pair<Boolean, Boolean>>()
        val service = service()
        // Records the answer and whether it arrived on the main looper: first true, then false
        // once activated is cleared.
        service.startAuthenticationCheck { answers += it to (Looper.myLooper() == Looper.getMainLooper()) }
        idleUntil { answers.size == 1 }
        paymentApp.activated = false
        service.startAuthenticationCheck { answers += it to (Looper.myLooper() == Looper.getMainLooper()) }
        idleUntil { answers.size == 2 }

        assertEquals(listOf(true to true, false to true), answers)
    }

    @Test
    fun `startOnboardingAsync opens onboarding and reports it on the main thread`() {
        // With the onboarding package installed, the callback gets true on the main thread, and
        // the next started activity is its OnBoardingActivity.
        installApps(app, ONBOARDING_PACKAGE)
        val answers = mutableListOf<Pair<Boolean, Boolean>>()
        service().startOnboardingAsync { answers += it to (Looper.myLooper() == Looper.getMainLooper()) }
        idleUntil { answers.isNotEmpty() }

        assertEquals(listOf(true to true), answers)
        assertEquals(
            ComponentName(ONBOARDING_PACKAGE, "br.com.obnelia.pagseguro.onboarding.ui.onboarding.OnBoardingActivity"),
            shadowOf(app).nextStartedActivity.component
        )
    }
}
