/*
 * Drives each blocking call of ValraLio under Robolectric against a PaymentApp that setUp installs
 * before every test. The tests check what ValraLio returns and also what the PaymentApp recorded:
 * transactions, printed receipts, sent SMS, style bundles and print actions. Every blocking
 * ValraLio method runs inside the package's call helper, and codeOf builds on it to turn a thrown
 * ValraLioException into its error code. The metrics list is filled by the lambda given to
 * ValraLio's constructor, so its order is the order of reported events. tearDown clears the static
 * printListener on ValraLioPrintActionReceiver, because that listener outlives the test that set
 * it.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

import android.app.Application
import android.content.Intent
import android.os.Looper
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLio.Companion.INSTALLMENT_TYPE_A_VISTA
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLio.Companion.INSTALLMENT_TYPE_PARC_COMPRADOR
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLio.Companion.INSTALLMENT_TYPE_PARC_VENDEDOR
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLio.Companion.TYPE_CREDITO
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLio.Companion.TYPE_DEBITO
import br.com.obnelia.pagseguro.plugpagservice.wrapper.connection.ValraLioLatch
import br.com.obnelia.pagseguro.plugpagservice.wrapper.exception.ValraLioException
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.put
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.ValraLioPrintActionListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.metric.WrapperMetric
import br.com.obnelia.pagseguro.plugpagservice.wrapper.receivers.ValraLioPrintActionReceiver
import errors.CodedException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.payment.PaymentApp
import stubs.payment.installPaymentApp

/**
 * The blocking calls of ValraLio that go to the payment app, against its stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class ValraLioTest {

    /**
     * The Robolectric application, used as the Context for both ValraLio and the installed
     * PaymentApp.
     */
    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var paymentApp: PaymentApp
    /**
     * Holds the eventType of every WrapperMetric, in the order ValraLio reports them. The cast in
     * setUp throws if any other metric type arrives.
     */
    private val metrics = mutableListOf<String>()
    private lateinit var lio: ValraLio

    @Before
    fun setUp() {
        // A new PaymentApp for each test, so transactions, card funds and flags such as
        // holdPayments set in one test do not reach the next.
        paymentApp = installPaymentApp(app)
        // The trailing lambda is ValraLio's metric sink. Only the eventType string is kept, which
        // is what doPaymentReports... compares against PAYMENT_START, PAYMENT_BIND and
        // PAYMENT_UNBIND.
        lio = ValraLio(app) { metrics += (it as WrapperMetric).eventType }
    }

    @After
    fun tearDown() {
        // printListener is static state on the receiver. If it stayed set, a later test's
        // broadcast could reach a listener from an earlier test.
        ValraLioPrintActionReceiver.printListener = null
    }

    /**
     * Builds the payment with a reference derived from the amount: for example, amount 2500 gives
     * userReference REF2500, which the first test asserts. The last constructor argument is always
     * false here.
     */
    private fun payment(amount: Int, type: Int = TYPE_CREDITO, print: Boolean = false, partialPay: Boolean = false,
                        installmentType: Int = INSTALLMENT_TYPE_A_VISTA, installments: Int = 1) =
        ValraLioPaymentData(type, amount, installmentType, installments, "REF$amount", print, partialPay, false)

    /**
     * Shorthand for a plain one-installment credit of the given amount, the usual setup step
     * before a test checks something else.
     */
    private fun pay(amount: Int, print: Boolean = false) = call { lio.doPayment(payment(amount, print = print)) }

    /**
     * Returns the errorCode of the ValraLioException that block throws through call. If block
     * returns normally, fail throws an AssertionError; that is not a ValraLioException, so it
     * escapes the catch and fails the test. The trailing empty string only gives the try branch a
     * String type.
     */
    private fun codeOf(block: () -> Any?): String = try {
        call(block); fail("no exception"); ""
    } catch (e: ValraLioException) {
        e.errorCode
    }

    @Test
    fun doPaymentReportsEventsPrintStepsMetricsAndTheApprovedTransaction() {
        // Pairs of eventCode and customMessage, in arrival order.
        val events = mutableListOf<Pair<Int, String?>>()
        val steps = mutableListOf<Int>()
        lio.setEventListener(object : ValraLioEventListener {
            override fun onEvent(data: ValraLioEventData) { events += data.eventCode to data.customMessage }
        })
        lio.setPrinterListener(object : ValraLioPrinterListener {
            override fun onSuccess(result: ValraLioPrintResult) { steps += result.steps }
            override fun onError(result: ValraLioPrintResult) = fail("print error")
        })

        // A 3-installment seller-financed credit of 2500 with printing on, so one payment
        // exercises events, print steps and metrics together.
        val credit = call { lio.doPayment(payment(2500, print = true, installmentType = INSTALLMENT_TYPE_PARC_VENDEDOR, installments = 3)) }

        assertEquals(0, credit.result)
        assertEquals("2500", credit.amount)
        assertEquals("REF2500", credit.userReference)
        assertEquals(3, credit.installments)
        assertEquals(paymentApp.transactions.last().code, credit.transactionCode)
        // bin and nationality come from the PaymentApp's default card; cardDataAndSubAcquirer
        // reads the same bin 550209.
        assertEquals("550209", credit.bin)
        assertEquals(CardIssuerNationality.NATIONAL, credit.cardIssuerNationality)
        // Event code -2 carries the formatted amount: 2500 becomes R$ 25,00.
        assertTrue(events.contains(-2 to "VALOR: R$ 25,00"))
        assertTrue(events.any { it.first == 3 })
        // Steps 1 and 2 come from the single receipt print of the credit payment.
        assertEquals(listOf(1, 2), steps)
        // Checked before the second payment runs, so this is exactly the start, bind and unbind of
        // one doPayment call.
        assertEquals(listOf("PAYMENT_START", "PAYMENT_BIND", "PAYMENT_UNBIND"), metrics)

        // A debit beyond the card's funds, with partial pay, is approved for what the card holds.
        paymentApp.card!!.available = 1000
        // 1500 requested with 1000 available: amount becomes 1000 and the remaining amount is 1500
        // - 1000 = 500.
        val partial = call { lio.doPayment(payment(1500, type = TYPE_DEBITO, partialPay = true)) }
        assertEquals("1000", partial.amount)
        assertEquals("500", partial.partialPayRemainingAmount)
        assertEquals("1000", partial.partialPayPartiallyAuthorizedAmount)
        // Still two steps, because the partial payment was made with print false.
        assertEquals(listOf(1, 2), steps)
    }

    @Test
    fun voidPaymentVoidsAnApprovedTransactionOnce() {
        val sale = pay(3000)
        val void = call { lio.voidPayment(ValraLioVoidData(sale.transactionCode!!, sale.transactionId!!)) }
        assertEquals(0, void.result)
        assertEquals("3000", void.amount)
        // The void gets a transaction code of its own, different from the sale's.
        assertNotEquals(sale.transactionCode, void.transactionCode)
        // Voiding the same sale again does not throw; it comes back as the result code
        // REFUND_NOT_ALLOWED.
        assertEquals(ValraLio.REFUND_NOT_ALLOWED, call { lio.voidPayment(ValraLioVoidData(sale.transactionCode!!, sale.transactionId!!)) }.result)
    }

    @Test
    fun abortEndsAPaymentTheAppHolds() {
        // With holdPayments the PaymentApp does not answer, so doPayment stays blocked until
        // abort.
        paymentApp.holdPayments = true
        var result: ValraLioTransactionResult? = null
        // doPayment blocks its caller, so it runs on its own thread while the test thread drives
        // the main looper.
        val payer = Thread { result = lio.doPayment(payment(4000)) }.apply { start() }
        while (!paymentApp.isBusy) {
            // The looper is idled only while the payer thread is WAITING. Queued main-thread work
            // then runs for it without racing code the payer is still executing.
            if (payer.state == Thread.State.WAITING) shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(2)
        }
        assertTrue(call { lio.isServiceBusy() })

        // abort returns 0 while a payment is held.
        assertEquals(0, call { lio.abort() }.result)
        payer.join(5_000)
        // The aborted payment returns normally, with OPERATION_ABORTED as its result rather than
        // an exception.
        assertEquals(ValraLio.OPERATION_ABORTED, result!!.result)
        assertFalse(call { lio.isServiceBusy() })
        // With nothing running, abort answers -1.
        assertEquals(-1, call { lio.abort() }.result)
    }

    @Test
    fun calculateInstallmentsInBothForms() {
        // With no installment type given, display strings come back: 1500 in 2 shows R$ 7,95 each
        // and a total of R$ 15,90.
        val summaries = call { lio.calculateInstallments("1500") }
        assertEquals(listOf("2x R$ 7,95 = R$ 15,90", "3x R$ 5,45 = R$ 16,35"), summaries.toList())

        // With INSTALLMENT_TYPE_PARC_VENDEDOR, ValraLioInstallment values come back instead. For
        // 1000 the list holds one option: 2 of 500, totalling 1000.
        val seller = call { lio.calculateInstallments("1000", INSTALLMENT_TYPE_PARC_VENDEDOR) }
        assertEquals(listOf(ValraLioInstallment(2, 500, 1000)), seller)
    }

    @Test
    fun getLastApprovedTransactionWithAndWithoutAPayment() {
        val none = call { lio.getLastApprovedTransaction() }
        // Before any payment, the call reports NO_TRANSACTION_DATA as a result instead of
        // throwing.
        assertEquals(ValraLio.NO_TRANSACTION_DATA, none.result)

        val sale = pay(1200)
        val last = call { lio.getLastApprovedTransaction() }
        assertEquals(0, last.result)
        assertEquals(sale.transactionCode, last.transactionCode)
        assertEquals("1200", last.amount)
    }

    @Test
    fun activationLifecycle() {
        // The PaymentApp starts authenticated.
        assertTrue(call { lio.isAuthenticated() })
        call { lio.invalidateAuthentication() }
        assertFalse(call { lio.isAuthenticated() })
        // After invalidation, a payment is refused with the result PINPAD_NOT_INITIALIZED.
        assertEquals(ValraLio.PINPAD_NOT_INITIALIZED, pay(100).result)

        // The PaymentApp accepts 555111 for activation and deactivation. The other code is refused
        // at deactivate with AUTHENTICATION_FAILED and error code PP1033.
        assertEquals(0, call { lio.initializeAndActivatePinpad(ValraLioActivationData("555111")) }.result)
        assertTrue(call { lio.isAuthenticated() })
        val wrong = call { lio.deactivate(ValraLioActivationData("403938")) }
        assertEquals(ValraLio.AUTHENTICATION_FAILED, wrong.result)
        assertEquals("PP1033", wrong.errorCode)
        assertEquals(0, call { lio.deactivate(ValraLioActivationData("555111")) }.result)
        assertFalse(call { lio.isAuthenticated() })
    }

    @Test
    fun reprintsAndReceiptSms() {
        // Reprinting before any sale gives NO_TRANSACTION_DATA.
        assertEquals(ValraLio.NO_TRANSACTION_DATA, call { lio.reprintCustomerReceipt() }.result)
        val sale = pay(800)
        val steps = mutableListOf<Int>()
        // Set after the unprinted sale, so steps holds only the two reprints: 1 for the customer
        // copy and 2 for the establishment copy.
        lio.setPrinterListener(object : ValraLioPrinterListener {
            override fun onSuccess(result: ValraLioPrintResult) { steps += result.steps }
            override fun onError(result: ValraLioPrintResult) = fail("print error")
        })
        assertEquals(0, call { lio.reprintCustomerReceipt() }.result)
        assertEquals(0, call { lio.reprintStablishmentReceipt() }.result)
        assertEquals(listOf(1, 2), steps)
        // Each printed receipt begins with its copy's name, CLIENTE and then ESTABELECIMENTO.
        assertEquals(listOf("CLIENTE", "ESTABELECIMENTO"), paymentApp.printed.map { it.substringBefore(' ') })

        assertTrue(call { lio.sendReceiptSMS(ValraLioReceiptSMSData("11912345678", sale.transactionCode!!)) })
        // A three-digit number is refused with false and nothing is sent, so smsSent holds only
        // the first message, written as number then transaction code.
        assertFalse(call { lio.sendReceiptSMS(ValraLioReceiptSMSData("119", sale.transactionCode!!)) })
        assertEquals(listOf("11912345678 ${sale.transactionCode}"), paymentApp.smsSent)
    }

    @Test
    fun preAuthorizationLifecycle() {
        // A card-read pre-authorization; its original amount 5000 comes back as a string.
        val card = call { lio.doPreAutoCreate(ValraLioPreAutoData(5000, INSTALLMENT_TYPE_A_VISTA, 1, "PA1", false)) }
        assertEquals(0, card.result)
        assertEquals("5000", card.preAutoOriginalAmount)
        // A typed-in pre-authorization carrying pan, security code and expiry.
        val keyedData = ValraLioPreAutoKeyingData(7000, INSTALLMENT_TYPE_A_VISTA, 1, "PA2", false, "4111111111111111", "123", "12/39")
        val keyed = call { lio.doPreAutoCreate(keyedData) }
        val plainRequest = Intent().put(ValraLioPreAutoData(5000, INSTALLMENT_TYPE_A_VISTA, 1, "PA1", false))
        // Both request kinds put the same PP_DEVICE_TYPE value into the Intent; if neither sets
        // it, both read as the default -1.
        assertEquals(Intent().put(keyedData).getIntExtra("PP_DEVICE_TYPE", -1), plainRequest.getIntExtra("PP_DEVICE_TYPE", -1))
        // bin is the first six digits of the typed pan.
        assertEquals("411111", keyed.bin)
        // Changing only the last digit of the pan makes the PaymentApp reject it with INVALID_PAN.
        assertEquals(ValraLio.INVALID_PAN, call { lio.doPreAutoCreate(keyedData.copy(pan = "4111111111111112")) }.result)

        // A null query returns the card-read pre-authorization.
        assertEquals(card.transactionCode, call { lio.getPreAutoData(null) }.transactionCode)
        // The keyed pre-authorization is looked up by amount, pan and transaction code, and both
        // getPreAutoData and getKeyedInPreAutoData find the same transactionId.
        val query = ValraLioPreAutoQueryData(7000, pan = "4111111111111111", transactionCode = keyed.transactionCode!!)
        assertEquals(keyed.transactionId, call { lio.getPreAutoData(query) }.transactionId)
        assertEquals(keyed.transactionId, call { lio.getKeyedInPreAutoData(query) }.transactionId)
        val list = call { lio.getPreAutoList() }
        // The list is in creation order.
        assertEquals(listOf(card.transactionCode, keyed.transactionCode), list.transactions.map { it.transactionCode })
        assertEquals(listOf("5000", "7000"), list.transactions.map { it.amount })

        // Capturing 4500 of the 5000 pre-authorized reports the captured amount.
        val captured = call { lio.doEffectuatePreAuto(ValraLioEffectuatePreAutoData(4500, "CAP", false, card.transactionId, card.transactionCode)) }
        assertEquals("4500", captured.amount)
        assertEquals(0, call { lio.doPreAutoCancel(keyed.transactionId!!, keyed.transactionCode!!) }.result)
        // A second cancel of the same pre-authorization finds nothing and reports
        // NO_TRANSACTION_DATA.
        assertEquals(ValraLio.NO_TRANSACTION_DATA, call { lio.doPreAutoCancel(keyed.transactionId!!, keyed.transactionCode!!) }.result)
        // After one capture and one cancel, no pre-authorization is left in the list.
        assertEquals(0, call { lio.getPreAutoList() }.transactions.size)
    }

    @Test
    fun cardDataAndSubAcquirer() {
        val cardData = call { lio.getCardData() }
        assertEquals("550209", cardData.bin)
        assertEquals("MARIA S SOUZA", cardData.cardHolder)

        // No sub-acquirer exists until initializeSubAcquirer succeeds.
        assertFalse(call { lio.hasSubAcquirer() })
        // The fields are positional; the test reads back the third one as city and the last one as
        // merchantId.
        val sub = ValraLioSubAcquirerData("Loja", "Rua A, 1", "Recife", "PE", "BRA", "50000000", "5812",
            "12345678000199", "J", "81999990000", "Loja do Centro", "M123")
        assertEquals(0, call { lio.initializeSubAcquirer(sub) }.result)
        assertTrue(call { lio.hasSubAcquirer() })
        val data = call { lio.getSubAcquirerData() }
        assertEquals("Recife", data.city)
        assertEquals("M123", data.merchantId)
        // invalidateSubAcquirer answers true only when there was data to drop.
        assertTrue(call { lio.invalidateSubAcquirer() })
        assertFalse(call { lio.invalidateSubAcquirer() })
        // Once the data is dropped, reading it throws with PP1054.
        assertEquals("PP1054", codeOf { lio.getSubAcquirerData() })
    }

    @Test
    fun capabilitiesPermissionConfigurationStylesAndActivations() {
        // hasCapability answers from the PaymentApp: CDCVM is on and crash log sending is off.
        assertTrue(call { lio.hasCapability(ValraLio.VALRALIO_CDCVM) })
        assertFalse(call { lio.hasCapability(ValraLio.VALRALIO_CRASHLOG_SENDING) })
        val preAuthorization = ValraLioCommand.OPERATION_REMOTECFG_PRE_AUTORIZACAO_CARTAO.value()
        // Pre-authorization becomes available as a software capability only after
        // updateRemoteConfig returns 0.
        assertFalse(call { lio.hasSoftwareCapability(preAuthorization) })
        assertEquals(0, call { lio.updateRemoteConfig() })
        assertTrue(call { lio.hasSoftwareCapability(preAuthorization) })
        val payment = ValraLioCommand.OPERATION_PAYMENT.value()
        // The mode argument narrows the check: partial pay is allowed for payments but not for
        // pre-authorization.
        assertTrue(call { lio.hasSoftwareCapability(payment, ValraLio.MODE_PARTIAL_PAY) })
        assertFalse(call { lio.hasSoftwareCapability(preAuthorization, ValraLio.MODE_PARTIAL_PAY) })

        assertTrue(call { lio.checkPermissionValraLioService() })
        // Denying this app by its identification name turns the permission check false.
        paymentApp.deniedApps += lio.appIdentification.name
        assertFalse(call { lio.checkPermissionValraLioService() })
        assertFalse(call { lio.isServiceBusy() })

        // The head text color reaches the PaymentApp's style bundle under
        // STYLE_DATA_HEAD_TEXT_COLOR.
        assertTrue(call { lio.setStyleData(ValraLioStyleData(headTextColor = 0x112233)) })
        assertEquals(0x112233, paymentApp.style!!.getInt("STYLE_DATA_HEAD_TEXT_COLOR"))
        lio.setValraLioCustomPrinterLayout(ValraLioCustomPrinterLayout(title = "Imprimir?"))
        // The custom printer layout set just before goes out with the next style data: this call
        // answers false, yet the bundle still gets the layout's title.
        assertFalse(call { lio.setStyleData(ValraLioStyleData()) })
        assertEquals("Imprimir?", paymentApp.style!!.getString("PP_PRINTER_DIALOG_TITLE_TEXT"))

        paymentApp.activated = false
        // An app that is not activated but has a user profile activates with result 0; without a
        // profile, activation fails with PP1033.
        assertEquals(0, call { lio.initPagBankActivation() }.result)
        paymentApp.userProfile = null
        assertEquals("PP1033", call { lio.initPagBankActivation() }.errorCode)

        // Technician activation goes through servicePagCommand directly, with null for its first
        // two arguments.
        val tech = call { lio.servicePagCommand.initTechActivation(null, null, lio.appIdentification) }
        assertEquals("JOAO TECNICO", tech.technicianName)
        assertEquals(0, call { lio.servicePagCommand.printLastTechActivationReceipt(null, null, tech) }.result)
        // The printed receipt starts with ATIVACAO and the service order number. An unknown order
        // number X makes the reprint throw with PP1018.
        assertTrue(paymentApp.printed.last().startsWith("ATIVACAO ${tech.serviceOrderNumber}"))
        assertEquals("PP1018", codeOf { lio.servicePagCommand.printLastTechActivationReceipt(null, null, tech.copy(serviceOrderNumber = "X")) })
    }

    @Test
    fun printActionListenerChoosesHowEachPaymentEnds() {
        val transactions = mutableListOf<String?>()
        // Replaced before each payment to choose how the listener finishes that payment.
        var finish: (ValraLioPrintActionListener.OnFinishValraLioPrintActions) -> Unit = {}
        // Setting the listener answers 0 and marks it as set on the PaymentApp.
        assertEquals(0, call {
            lio.setPrintActionListener(object : ValraLioPrintActionListener {
                override fun onPrint(phoneNumber: String, transactionResult: ValraLioTransactionResult,
                                     onFinishActions: ValraLioPrintActionListener.OnFinishValraLioPrintActions) {
                    transactions += "$phoneNumber ${transactionResult.transactionCode}"
                    finish(onFinishActions)
                }
                override fun onError(exception: ValraLioException) { transactions += exception.errorCode }
            })
        }.result)
        assertTrue(paymentApp.printListenerSet)

        finish = { it.doPrint(lio) }
        // Only this payment asks to print, and only the doPrint path prints.
        val printed = pay(100, print = true)
        finish = { it.sendSMS(lio, "11955554444") }
        val sms = pay(200)
        finish = { it.showPopup(lio) }
        pay(300)
        finish = { it.doNothing(lio) }
        pay(400)

        // onPrint receives the PaymentApp's own phone number, not the one the test passes to
        // sendSMS.
        assertEquals("11987654321 ${printed.transactionCode}", transactions.first())
        assertEquals(listOf("PRINT", "SMS", "POPUP", "NOTHING 5"), paymentApp.printActions)
        // One customer receipt for the printed sale, with 100 shown as R$ 1,00.
        assertEquals(listOf("CLIENTE SALE ${printed.transactionCode} R$ 1,00"), paymentApp.printed)
        assertEquals(listOf("11955554444 ${sms.transactionCode}"), paymentApp.smsSent)

        // Passing null clears the listener on the PaymentApp.
        call { lio.setPrintActionListener(null) }
        assertFalse(paymentApp.printListenerSet)
    }

    @Test
    fun printActionReceiverReportsAFailedPaymentAsAnError() {
        val errors = mutableListOf<String>()
        call {
            lio.setPrintActionListener(object : ValraLioPrintActionListener {
                override fun onPrint(phoneNumber: String, transactionResult: ValraLioTransactionResult,
                                     onFinishActions: ValraLioPrintActionListener.OnFinishValraLioPrintActions) = fail("no print")
                override fun onError(exception: ValraLioException) { errors += exception.errorCode }
            })
        }
        // A zero amount fails, and the failure reaches onError as PP1031 rather than onPrint.
        pay(0)
        assertEquals(listOf("PP1031"), errors)
        // A bare ACTION_PRINT_LISTENER broadcast with no extras reaches the same listener through
        // the receiver, as an error with an empty code. The looper must be idled for the broadcast
        // to be delivered.
        app.sendBroadcast(Intent(ValraLioPrintActionReceiver.ACTION_PRINT_LISTENER))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("PP1031", ""), errors)
    }

    @Test
    fun unbindServiceAfterCalls() {
        pay(500)
        call { lio.isAuthenticated() }
        // Counts unbinds of ValraLio's own paymentConnection. One payment plus one isAuthenticated
        // leave a count of 1.
        val unbound = { shadowOf(app).unboundServiceConnections.count { it === lio.paymentConnection } }
        assertEquals(1, unbound())
        lio.unbindService()
        lio.unbindService()
        // Each unbindService call unbinds again, even with nothing bound, which takes the count
        // from 1 to 3.
        assertEquals(3, unbound())
        assertEquals(0, shadowOf(app).boundServiceConnections.size)
    }

    @Test
    fun errorRepliesBecomeValraLioExceptionsExceptForSoftwareCapability() {
        // An error reply from hasCapability becomes a ValraLioException with PP1027, while
        // hasSoftwareCapability answers false for 4242.
        assertEquals("PP1027", codeOf { lio.hasCapability(42) })
        assertFalse(call { lio.hasSoftwareCapability(4242) })
    }

    @Test
    fun tryOrThrowsValraLioExceptionKeepsCodesAndCauses() {
        val own = ValraLioException("x", "PP1")
        // A ValraLioException comes out as the same object, including when it is wrapped as the
        // cause of a RuntimeException.
        assertSame(own, runCatching { lio.tryOrThrowsValraLioException { throw own } }.exceptionOrNull())
        assertSame(own, runCatching { lio.tryOrThrowsValraLioException { throw RuntimeException(own) } }.exceptionOrNull())
        // A CodedException keeps its code, and the message becomes code, then " - ", then message:
        // E7 - falha.
        val coded = runCatching { lio.tryOrThrowsValraLioException { throw CodedException("falha", "E7") } }.exceptionOrNull()
        assertEquals("E7", (coded as ValraLioException).errorCode)
        assertEquals("E7 - falha", coded.message)
        val plain = runCatching { lio.tryOrThrowsValraLioException { throw IllegalStateException("ruim") } }.exceptionOrNull()
        assertEquals("ruim", plain!!.message)
        val bare = IllegalStateException()
        // An exception with no message is kept as the cause of what is thrown.
        assertSame(bare, runCatching { lio.tryOrThrowsValraLioException { throw bare } }.exceptionOrNull()!!.cause)
        // A block that returns normally gives back its value.
        assertEquals(3, lio.tryOrThrowsValraLioException { 3 })
    }

    @Test
    fun aTimedWaitLastsItsSeconds() {
        val start = System.currentTimeMillis()
        // wait(1) blocks for one second; the check against 900 ms allows for timer granularity.
        ValraLioLatch().wait(1)
        assertTrue(System.currentTimeMillis() - start >= 900)
    }
}
