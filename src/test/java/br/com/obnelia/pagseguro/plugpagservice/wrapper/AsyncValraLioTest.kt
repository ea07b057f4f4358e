/*
 * Drives ValraLio's async calls end to end under Robolectric: setUp installs both stubs and only
 * then builds ValraLio, every listener funnels into record, and each test fires a call and waits
 * in end, ends or endWith. Those helpers pump the main looper through idleUntil, which holds off
 * while a library thread is running, then take out the success and error entries. Progress and
 * print entries stay in calls, so a test can check them after the end. Every wait also fails if a
 * callback ran off the main thread.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

import android.app.Application
import android.os.Looper
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.result.ValraLioCmdExchangeResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.exception.ValraLioException
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.ValraLioAPDUCmdExchangeListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.ValraLioAbortListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.ValraLioActivationListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.ValraLioInstallmentsListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.ValraLioIsActivatedListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.ValraLioLastTransactionListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.ValraLioNFCListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.ValraLioPaymentListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.ValraLioSetStylesListener
import io.reactivex.plugins.RxJavaPlugins
import java.util.Collections
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.payment.PaymentApp
import stubs.payment.installPaymentApp
import stubs.terminal.TerminalService
import stubs.terminal.installTerminalService

/**
 * Each async call of ValraLio against the stand-ins of the payment app and of the terminal service
 * (whose NFC route the factory then picks): the result, or the error, reaches the listener on the
 * main thread.
 */
@RunWith(RobolectricTestRunner::class)
class AsyncValraLioTest {

    /**
     * The Robolectric application; the stubs register into it and ValraLio is built on it.
     */
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * These three are reassigned in setUp before every test, so no test sees another test's stub
     * state.
     */
    private lateinit var valraLio: ValraLio
    private lateinit var paymentApp: PaymentApp
    private lateinit var terminal: TerminalService

    /** Every listener call as (callback, argument); "success" and "error" end a call. */
    private val calls: MutableList<Pair<String, Any?>> = Collections.synchronizedList(mutableListOf())
    /**
     * Sticky: once any callback lands off the main looper it stays true for the rest of the test,
     * and the next ends fails.
     */
    private var offMainThread = false

    /**
     * Stubs go in first and ValraLio last, so the instance is built with both services already
     * installed.
     */
    @Before
    fun setUp() {
        paymentApp = installPaymentApp(app)
        terminal = installTerminalService(app)
        valraLio = ValraLio(app)
    }

    /**
     * Runs on whatever thread the library calls back on; calls is a synchronized list, so each
     * append takes its lock.
     */
    private fun record(name: String, arg: Any? = null) {
        if (Looper.myLooper() != Looper.getMainLooper()) offMainThread = true
        calls += name to arg
    }

    /**
     * The library blocks its io thread on a latch that forgets a release it gets before waiting, so
     * the main looper runs only while no thread is busy in library code.
     */
    private fun libraryBusy() = Thread.getAllStackTraces().any { (thread, stack) ->
        thread != Thread.currentThread() &&
            (thread.state == Thread.State.RUNNABLE || thread.state == Thread.State.BLOCKED) &&
            stack.any { it.className.startsWith("br.com.obnelia") }
    }

    /** Runs the main looper until [done], or for [timeoutMs] when [done] never holds. */
    private fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean = { false }): Boolean {
        // For example, timeoutMs 10_000 gives a deadline ten seconds after the loop starts.
        val deadline = System.currentTimeMillis() + timeoutMs
        // done is checked before any idling, so a call that has already ended returns true at once
        // without running the looper.
        while (!done()) {
            // With the default done, which is always false, the loop only ends here, so
            // idleUntil(1_000) just pumps the looper for about a second and returns false.
            if (System.currentTimeMillis() > deadline) return false
            // Idles only while no library thread is runnable or blocked, that is while the io
            // thread waits on its latch, so a release posted to the main looper is never delivered
            // before the wait starts.
            if (!libraryBusy()) shadowOf(Looper.getMainLooper()).idle()
            // The short sleep keeps the poll from spinning and gives the io thread time to reach
            // its wait.
            Thread.sleep(5)
        }
        return true
    }

    /**
     * Filters inside the list's lock, since iterating a synchronized list needs it; the returned
     * copy then lets ends remove the entries.
     */
    private fun ended() = synchronized(calls) { calls.filter { it.first == "success" || it.first == "error" } }

    /** Runs the main looper until [count] calls end; returns each ("success" or "error", argument). */
    private fun ends(count: Int): List<Pair<String, Any?>> {
        // Fails with the whole call log after the default ten seconds.
        check(idleUntil { ended().size >= count }) { "no result; calls: $calls" }
        // Checked only after the wait, when every callback of this call has been recorded.
        assertFalse("listener called off the main thread", offMainThread)
        // Removes just the ending entries and leaves progress and print entries for the test to
        // inspect later.
        return ended().also { calls.removeAll(it) }
    }

    /**
     * single throws when more than one call ended since the last collection, so each use expects
     * exactly one outcome.
     */
    private fun end() = ends(1).single()

    /**
     * A wrong kind fails the assertion first, with the argument's text as its message; reified T
     * makes the cast check the argument's class.
     */
    private inline fun <reified T> endWith(kind: String): T {
        val (name, arg) = end()
        assertEquals("$arg", kind, name)
        // A null argument passes only for a nullable T, as with endWith<String?> in the
        // last-transaction check.
        return arg as T
    }

    /**
     * Errors are recorded as the error code paired with the result, so tests read the code from
     * first.
     */
    private val payment = object : ValraLioPaymentListener {
        override fun onPaymentSuccess(result: ValraLioTransactionResult) = record("success", result)
        override fun onPaymentError(errorCode: Int, errorMessage: String?, result: ValraLioTransactionResult?) =
            record("error", errorCode to result)
        override fun onPaymentProgress(data: ValraLioEventData) = record("progress", data)
        override fun onPrinterSuccess(result: ValraLioPrintResult) = record("printed", result)
        override fun onPrinterError(result: ValraLioPrintResult) = record("printError", result)
    }

    private val activation = object : ValraLioActivationListener {
        override fun onActivationSuccess(result: ValraLioInitializationResult) = record("success", result)
        override fun onActivationError(message: String) = record("error", message)
        override fun onActivationProgress(data: ValraLioEventData) = record("progress", data)
    }

    private val isActivated = object : ValraLioIsActivatedListener {
        override fun onSuccess() = record("success")
        override fun onError(errorMessage: String) = record("error", errorMessage)
    }

    /**
     * Success records the reported flag, so the abort checks compare it to true.
     */
    private val abort = object : ValraLioAbortListener {
        override fun onAbortRequested(abortRequested: Boolean) = record("success", abortRequested)
        override fun onError(errorMessage: String) = record("error", errorMessage)
    }

    private val installments = object : ValraLioInstallmentsListener {
        override fun onCalculateInstallmentsSuccess(installments: List<*>) = record("success", installments)
        override fun onCalculateInstallmentsError(errorMessage: String) = record("error", errorMessage)
    }

    private val lastTransaction = object : ValraLioLastTransactionListener {
        override fun onGetLastApprovedTransactionSuccess(result: ValraLioTransactionResult) = record("success", result)
        override fun onGetLastApprovedTransactionError(errorMessage: String?) = record("error", errorMessage)
    }

    private val printer = object : ValraLioPrinterListener {
        override fun onSuccess(result: ValraLioPrintResult) = record("success", result)
        override fun onError(result: ValraLioPrintResult) = record("error", result)
    }

    /**
     * On failure only the error code is kept; the message is dropped.
     */
    private val styles = object : ValraLioSetStylesListener {
        override fun onSetStyleSuccess() = record("success")
        override fun onSetStyleFailure(errorCode: Int, errorMessage: String?) = record("error", errorCode)
    }

    private val nfc = object : ValraLioNFCListener {
        override fun onNFCReadSuccess(result: ValraLioNFCResult) = record("success", result)
        override fun onNFCReadFailure(exception: ValraLioException) = record("error", exception)
    }

    private val apdu = object : ValraLioAPDUCmdExchangeListener {
        override fun onSuccess(result: ValraLioCmdExchangeResult) = record("success", result)
        override fun onError(errorMessage: String?) = record("error", errorMessage)
    }

    /**
     * A credit payment of one installment; it waits for that call's single success or error and
     * returns it.
     */
    private fun pay(amount: Int, reference: String, print: Boolean = false): Pair<String, Any?> {
        valraLio.doAsyncPayment(
            ValraLioPaymentData(ValraLio.TYPE_CREDITO, amount, ValraLio.INSTALLMENT_TYPE_A_VISTA, 1, reference, print),
            payment
        )
        return end()
    }

    /**
     * Activation with the given code, returning its single outcome.
     */
    private fun activate(code: String): Pair<String, Any?> {
        valraLio.doAsyncInitializeAndActivatePinpad(ValraLioActivationData(code), activation)
        return end()
    }

    @Test
    fun paymentAndVoidReachThePaymentListener() {
        // Printing is asked for, so a printed entry must appear besides the progress ones; both
        // are still in calls because ends removes only endings.
        val (kind, paid) = pay(2500, "REF1", print = true)
        assertEquals("success", kind)
        paid as ValraLioTransactionResult
        assertEquals("2500", paid.amount)
        assertEquals("REF1", paid.userReference)
        assertTrue(calls.any { it.first == "progress" })
        assertTrue(calls.any { it.first == "printed" })

        // A zero amount is refused, and the code arrives as the first element of the recorded
        // pair.
        val (failed, error) = pay(0, "REF2")
        assertEquals("error", failed)
        assertEquals(ValraLio.INVALID_AMOUNT, (error as Pair<*, *>).first)

        // Voids the payment just made, using its code and id.
        valraLio.doAsyncVoidPayment(ValraLioVoidData(paid.transactionCode!!, paid.transactionId!!), payment)
        assertEquals(ValraLio.RET_OK, endWith<ValraLioTransactionResult>("success").result)
        // Ids the stub never issued give NO_TRANSACTION_DATA.
        valraLio.doAsyncVoidPayment(ValraLioVoidData("unknown", "unknown"), payment)
        assertEquals(ValraLio.NO_TRANSACTION_DATA, endWith<Pair<*, *>>("error").first)
    }

    @Test
    fun activationAndDeactivationSucceedForAGoodCodeOnly() {
        // An empty code fails; the error message, seen in the pair's text, holds "Erro ao ativar".
        assertTrue(activate("").toString().contains("Erro ao ativar"))
        // A code the stub accepts; the success also comes with progress events.
        val (kind, result) = activate("403938")
        assertEquals("success", kind)
        assertEquals(ValraLio.RET_OK, (result as ValraLioInitializationResult).result)
        assertTrue(calls.any { it.first == "progress" })

        // Deactivation follows the same rule: the empty code fails and the accepted one succeeds.
        valraLio.asyncDeactivate(ValraLioActivationData(""), activation)
        endWith<String>("error")
        valraLio.asyncDeactivate(ValraLioActivationData("403938"), activation)
        endWith<ValraLioInitializationResult>("success")
    }

    @Test
    fun isAuthenticatedSucceedsOnlyWhenActivated() {
        // Starts the stub deactivated so the first check must report an error; activating then
        // flips it.
        paymentApp.activated = false
        valraLio.asyncIsAuthenticated(isActivated)
        endWith<String>("error")
        activate("403938")
        valraLio.asyncIsAuthenticated(isActivated)
        // onSuccess carries no argument, so only the kind is checked.
        end().let { assertEquals("success", it.first) }
    }

    @Test
    fun abortInstallmentsAndLastTransaction() {
        // Keeps the stub's payment pending so the abort has something to cancel.
        paymentApp.holdPayments = true
        valraLio.doAsyncPayment(ValraLioPaymentData(ValraLio.TYPE_DEBITO, 700, ValraLio.INSTALLMENT_TYPE_A_VISTA, 1, "HELD"), payment)
        // Waits until the payment has reached the stub before aborting.
        idleUntil { paymentApp.isBusy }
        valraLio.asyncAbort(abort)
        // Two endings arrive, in either order: the abort listener's true and the payment's error.
        val ended = ends(2)
        assertTrue(ended.toString(), "success" to true in ended)
        assertEquals(ValraLio.OPERATION_ABORTED, (ended.single { it.first == "error" }.second as Pair<*, *>).first)
        // Released so the later payment in this test completes.
        paymentApp.holdPayments = false

        valraLio.asyncCalculateInstallments("30000", installments)
        assertTrue(endWith<List<*>>("success").isNotEmpty())

        // The only payment so far was aborted, so there is no approved transaction yet and the
        // query fails, possibly with a null message.
        valraLio.asyncGetLastApprovedTransaction(lastTransaction)
        endWith<String?>("error")
        // After an approved payment the query returns that same transaction.
        val paid = pay(1200, "LAST").second as ValraLioTransactionResult
        valraLio.asyncGetLastApprovedTransaction(lastTransaction)
        assertEquals(paid.transactionCode, endWith<ValraLioTransactionResult>("success").transactionCode)
    }

    @Test
    fun reprintsAndStylesReachTheirListeners() {
        // A payment first, so the reprints have a transaction to print.
        pay(900, "PRINT")
        valraLio.asyncReprintCustomerReceipt(printer)
        assertEquals(ValraLio.RET_OK, endWith<ValraLioPrintResult>("success").result)
        valraLio.asyncReprintEstablishmentReceipt(printer)
        endWith<ValraLioPrintResult>("success")
        // printed holds each text the stub printed; the establishment copy is the latest one.
        assertTrue(paymentApp.printed.last().startsWith("ESTABELECIMENTO"))

        valraLio.asyncSetStyles(ValraLioStyleData(headTextColor = 0xFF0000), styles)
        assertEquals("success", end().first)
    }

    @Test
    fun nfcCallsReachTheirListeners() {
        // A one-slot range, slot 4, holding the bytes 0 to 15.
        val card = ValraLioNearFieldCardData().apply {
            startSlot = 4
            endSlot = 4
            slots[4][ValraLioNearFieldCardData.NFC_DATA] = ByteArray(16) { it.toByte() }
        }
        valraLio.asyncWriteNFC(card, nfc)
        endWith<ValraLioNFCResult>("success")
        // Reading the same slot back returns the written bytes, so the stub's card keeps what was
        // written.
        valraLio.asyncReadNFC(ValraLioNearFieldCardData().apply { startSlot = 4; endSlot = 4 }, nfc)
        val read = endWith<ValraLioNFCResult>("success")
        assertTrue(ByteArray(16) { it.toByte() }.contentEquals(read.slots[4][ValraLioNearFieldCardData.NFC_DATA]))

        valraLio.doAsyncApduCommand(byteArrayOf(0x30, 4), 16, apdu)
        // The command's answer equals the 16 bytes written to slot 4.
        assertTrue(ByteArray(16) { it.toByte() }.contentEquals(endWith<ValraLioCmdExchangeResult>("success").cmd))
        valraLio.asyncAbortNFC(abort)
        assertEquals(true, endWith<Boolean>("success"))

        // With no card in the field the read ends in an error.
        terminal.card.present = false
        valraLio.asyncReadNFC(ValraLioNearFieldCardData(), nfc)
        endWith<ValraLioException>("error")
    }

    @Test
    fun aDisposedCallNoLongerReachesItsListener() {
        val raised = mutableListOf<Throwable>()
        // Collects errors RxJava cannot deliver, which would otherwise go to the thread's uncaught
        // exception handler.
        RxJavaPlugins.setErrorHandler { raised += it }
        try {
            valraLio.asyncCalculateInstallments("30000", installments)
            // Busy-waits until some thread is inside ValraLioLatch, so the disposal happens while
            // the call is in flight.
            while (Thread.getAllStackTraces().values.none { stack -> stack.any { it.className.endsWith("ValraLioLatch") } }) {
                Thread.sleep(5)
            }
            valraLio.disposeSubscriber()
            // Pumps the looper for a second; the false result is expected, since nothing should
            // end.
            idleUntil(1_000)
            assertTrue(calls.isEmpty())
            // Disposal must not make the pending work raise an undeliverable error.
            assertTrue("raised on the io thread: $raised", raised.isEmpty())
        } finally {
            // The handler is global, so it is reset for later tests even when an assertion fails.
            RxJavaPlugins.setErrorHandler(null)
        }
    }

    @Test
    fun aThrowingOperationOrANullResultReachesTheListener() {
        // Calls asyncMethods directly with an operation that throws; the listener gets a print
        // result whose message joins code and text as "code - text".
        valraLio.asyncMethods.asyncReprintCustomerReceipt(printer) { throw ValraLioException("falha", "PP1234") }
        val failed = endWith<ValraLioPrintResult>("error")
        assertEquals("PP1234", failed.errorCode)
        assertEquals("PP1234 - falha", failed.message)

        // An operation returning null becomes an NFC error whose cause is a NullPointerException.
        valraLio.asyncMethods.asyncReadNFC(nfc) { null }
        assertTrue(endWith<ValraLioException>("error").cause is NullPointerException)
    }
}
