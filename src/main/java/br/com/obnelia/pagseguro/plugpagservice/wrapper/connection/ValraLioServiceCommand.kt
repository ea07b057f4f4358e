/*
 * Exposes payment-service operations as plain Kotlin calls: payments, pre-authorizations, voids,
 * activations, printing, and capability and state queries. Every method follows one path.
 * createServiceIntent from the base class builds the intent, put-style extensions or putExtra
 * attach the request data, and the intent goes with an operation code and a connection object to
 * genericSynchronousResultService. That call's generic result comes out as each method's declared
 * return type. The only state touched here is the print listener held by
 * ValraLioPrintActionReceiver, which every caller reaching that receiver shares.
 * initTechActivation returns a ValraLioTechActivation, the same type
 * printLastTechActivationReceipt takes as input.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.connection

import android.content.Context

import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLio
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioAbortResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioActivationData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioAppIdentification
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioCardInfoResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioCommand
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioCustomPrinterLayout
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioEffectuatePreAutoData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioEventListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioExtras
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioInitializationResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioInstallment
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioPagBankActivationResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioPaymentData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioPreAutoData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioPreAutoKeyingData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioPreAutoQueryData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioPreAutoQueryResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioPrintActionResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioPrintResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioPrinterListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioReceiptSMSData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioStyleData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioSubAcquirerData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioSubAcquirerResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioTechActivation
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioTechPrintResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioTransactionResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioVoidData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.exception.ValraLioException
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.put
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.putCapabilityMode
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.putPreAutoCancelData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.putPreAutoEffectuateData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.putPrintAction
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.ValraLioPrintActionListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.receivers.ValraLioPrintActionReceiver
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.PaymentServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.SubAcquirerServiceConnection

import callback.Callback

/**
 * Each public method maps one ValraLioCommand operation to a service intent and a callback that
 * turns the reply into the typed result. isAsync defaults to false everywhere, so calls are
 * synchronous unless asked otherwise.
 */
class ValraLioServiceCommand(
    context: Context,
    metricListener: Callback?,
    appIdentification: ValraLioAppIdentification
) : ValraLioServiceCommandBase(context, metricListener, appIdentification) {

    /**
     * The listener goes only to AbortConnection. The intent carries no extras, so the abort is
     * identified solely by OPERATION_ABORT.
     */
    fun abort(listener: ValraLioEventListener?, isAsync: Boolean = false): ValraLioAbortResult =
        genericSynchronousResultService(
            isAsync,
            ValraLioCommand.OPERATION_ABORT,
            createServiceIntent(),
            AbortConnection(listener)
        )

    /**
     * The sale value is sent as the raw string under PP_PAYMENT_AMOUNT, with no parsing or
     * validation here, so the caller must supply whatever format the service expects. The result
     * is an array of strings; the overload that also takes an installment type returns
     * ValraLioInstallment objects instead.
     */
    fun calculateInstallments(saleValue: String, isAsync: Boolean = false): Array<String> =
        genericSynchronousResultService(
            isAsync,
            ValraLioCommand.OPERATION_CALCULATE_INSTALLMENTS,
            createServiceIntent().putExtra("PP_PAYMENT_AMOUNT", saleValue),
            CalculateInstallmentsConnection
        )

    /**
     * This is the only method that passes className to createServiceIntent, aiming the intent at
     * ValraLio.SERVICE_PERMISSION_CLASS_NAME. Every other method uses the default target.
     */
    fun checkPermissionValraLioService(isAsync: Boolean = false): Boolean =
        genericSynchronousResultService(
            isAsync,
            ValraLioCommand.OPERATION_CHECK_PERMISSION,
            createServiceIntent(className = ValraLio.SERVICE_PERMISSION_CLASS_NAME),
            CheckPermissionValraLioServiceConnection
        )

    /**
     * Takes the same ValraLioActivationData and returns the same ValraLioInitializationResult type
     * as initializeAndActivatePinpad. Only the operation code and the connection class differ, so
     * swapping the two calls produces no type error.
     */
    fun deactivate(
        activationData: ValraLioActivationData,
        listener: ValraLioEventListener?,
        isAsync: Boolean = false
    ): ValraLioInitializationResult =
        genericSynchronousResultService(
            isAsync,
            ValraLioCommand.OPERATION_DEACTIVATE,
            createServiceIntent().put(activationData),
            DeactivateConnection(listener)
        )

    /**
     * A null printerLayout is replaced by a default ValraLioCustomPrinterLayout, so the intent
     * always carries a layout. The layout is put before the pre-auto effectuate data.
     */
    fun doEffectuatePreAuto(
        effectuatePreAutoData: ValraLioEffectuatePreAutoData,
        listener: ValraLioEventListener?,
        printerListener: ValraLioPrinterListener?,
        printerLayout: ValraLioCustomPrinterLayout?,
        isAsync: Boolean = false
    ): ValraLioTransactionResult =
        genericSynchronousResultService(
            isAsync,
            ValraLioCommand.OPERATION_EFFECTUATE_PRE_AUTO,
            createServiceIntent().put(printerLayout ?: ValraLioCustomPrinterLayout())
                .putPreAutoEffectuateData(effectuatePreAutoData),
            DoEffectuatePreAutoConnection(listener, printerListener)
        )

    /**
     * runPaymentConnection is the last parameter and has a function type, so callers can pass it
     * as a trailing lambda while leaving isAsync at its default. It is handed to
     * DoPaymentConnection together with both listeners. Unlike the pre-auto methods, the payment
     * data is put before the printer layout, and a null layout becomes a default one.
     */
    fun doPayment(
        paymentData: ValraLioPaymentData,
        listener: ValraLioEventListener?,
        printerListener: ValraLioPrinterListener?,
        printerLayout: ValraLioCustomPrinterLayout?,
        isAsync: Boolean = false,
        runPaymentConnection: (PaymentServiceConnection) -> Unit
    ): ValraLioTransactionResult =
        genericSynchronousResultService(
            isAsync,
            ValraLioCommand.OPERATION_PAYMENT,
            createServiceIntent().put(paymentData).put(printerLayout ?: ValraLioCustomPrinterLayout()),
            DoPaymentConnection(listener, printerListener, runPaymentConnection)
        )

    /**
     * The transaction id and code are attached together by putPreAutoCancelData, after the layout.
     * A cancel therefore names the pre-authorization by these two strings rather than by a data
     * object.
     */
    fun doPreAutoCancel(
        transactionId: String,
        transactionCode: String,
        listener: ValraLioEventListener?,
        printerListener: ValraLioPrinterListener?,
        printerLayout: ValraLioCustomPrinterLayout?,
        isAsync: Boolean = false
    ): ValraLioTransactionResult =
        genericSynchronousResultService(
            isAsync,
            ValraLioCommand.OPERATION_PRE_AUTO_CANCEL,
            createServiceIntent().put(printerLayout ?: ValraLioCustomPrinterLayout())
                .putPreAutoCancelData(transactionId, transactionCode),
            DoPreAutoCancelConnection(listener, printerListener)
        )

    /**
     * This is the card-based pre-auto create. The keyed overload at the end of the class uses the
     * same OPERATION_PRE_AUTO_CREATE and differs only in data type and connection class. Kotlin
     * picks the overload from the static type of the first argument. The layout goes in first and
     * defaults when null.
     */
    fun doPreAutoCreate(
        valraLioPreAutoData: ValraLioPreAutoData,
        listener: ValraLioEventListener?,
        printerListener: ValraLioPrinterListener?,
        printerLayout: ValraLioCustomPrinterLayout?,
        isAsync: Boolean = false
    ): ValraLioTransactionResult =
        genericSynchronousResultService(
            isAsync,
            ValraLioCommand.OPERATION_PRE_AUTO_CREATE,
            createServiceIntent().put(printerLayout ?: ValraLioCustomPrinterLayout()).put(valraLioPreAutoData),
            DoPreAutoCreateConnection(listener, printerListener)
        )

    /**
     * Sends no request data and no listeners. The card information comes back entirely through
     * GetCardDataConnection.
     */
    fun getCardData(isAsync: Boolean = false): ValraLioCardInfoResult =
        genericSynchronousResultService(
            isAsync,
            ValraLioCommand.OPERATION_GET_CARD_DATA,
            createServiceIntent(),
            GetCardDataConnection
        )

    /**
     * Sends OPERATION_KEYEDIN_PRE_AUTO_GET_DATA, the keyed counterpart of getPreAutoData. The
     * query data here is non-null, while getPreAutoData accepts null.
     */
    fun getKeyedInPreAutoData(
        valraLioPreAutoQueryData: ValraLioPreAutoQueryData,
        listener: ValraLioEventListener?,
        printerListener: ValraLioPrinterListener?,
        isAsync: Boolean = false
    ): ValraLioTransactionResult =
        genericSynchronousResultService(
            isAsync,
            ValraLioCommand.OPERATION_KEYEDIN_PRE_AUTO_GET_DATA,
            createServiceIntent().put(valraLioPreAutoQueryData),
            GetKeyedInPreAutoDataConnection(listener, printerListener)
        )

    /**
     * Takes no input. The reply comes back as the same ValraLioTransactionResult type that
     * payments, voids and pre-auto calls return.
     */
    fun getLastApprovedTransaction(isAsync: Boolean = false): ValraLioTransactionResult =
        genericSynchronousResultService(
            isAsync,
            ValraLioCommand.OPERATION_QUERY_LAST_APPROVED_TRANSACTION,
            createServiceIntent(),
            GetLastApprovedTransactionConnection
        )

    /**
     * valraLioPreAutoQueryData is nullable and is passed to put as it is, with no default
     * substituted the way printer layouts get one. What a null produces in the intent depends on
     * that put overload.
     */
    fun getPreAutoData(
        valraLioPreAutoQueryData: ValraLioPreAutoQueryData?,
        listener: ValraLioEventListener?,
        printerListener: ValraLioPrinterListener?,
        isAsync: Boolean = false
    ): ValraLioTransactionResult =
        genericSynchronousResultService(
            isAsync,
            ValraLioCommand.OPERATION_PRE_AUTO_GET_DATA,
            createServiceIntent().put(valraLioPreAutoQueryData),
            GetPreAutoDataConnection(listener, printerListener)
        )

    /**
     * Returns a ValraLioPreAutoQueryResult rather than a single transaction. No query data is
     * sent, so nothing filters the list from this side.
     */
    fun getPreAutoList(
        listener: ValraLioEventListener?,
        printerListener: ValraLioPrinterListener?,
        isAsync: Boolean = false
    ): ValraLioPreAutoQueryResult =
        genericSynchronousResultService(
            isAsync,
            ValraLioCommand.OPERATION_PRE_AUTO_GET_LIST,
            createServiceIntent(),
            GetPreAutoListConnection(listener, printerListener)
        )

    /**
     * The connection receives SubAcquirerServiceConnection.Companion as its constructor argument.
     * This is the only connection here built from a companion object.
     */
    fun getSubAcquirerData(isAsync: Boolean = false): ValraLioSubAcquirerResult =
        genericSynchronousResultService(
            isAsync,
            ValraLioCommand.OPERATION_GET_SUB_ACQUIRER_DATA,
            createServiceIntent(),
            GetSubAcquirerDataConnection(SubAcquirerServiceConnection.Companion)
        )

    /**
     * The capability number goes through the same put(Int) extension that hasSoftwareCapability
     * uses for its operation number, and no mode is added. A ValraLioException from this call
     * reaches the caller, unlike in hasSoftwareCapability.
     */
    fun hasCapability(capability: Int, isAsync: Boolean = false): Boolean =
        genericSynchronousResultService(
            isAsync,
            ValraLioCommand.OPERATION_HAS_CAPABILITY,
            createServiceIntent().put(capability),
            HasCapabilityConnection
        )

    /**
     * Unlike the other queries, this one never throws ValraLioException to the caller. That
     * exception becomes false, so "no capability" and "service call failed" look the same. Other
     * exception types still propagate.
     */
    fun hasSoftwareCapability(
        operation: Int,
        mode: Int,
        isAsync: Boolean = false
    ): Boolean =
        try {
            // Both numbers travel in one intent: the operation through put and the mode through
            // putCapabilityMode. Only the ValraLioException catch below turns a failure into
            // false; a true or false reply from HasSoftwareCapabilityConnection is returned
            // unchanged.
            genericSynchronousResultService(
                isAsync,
                ValraLioCommand.OPERATION_HAS_SOFTWARE_CAPABILITY,
                createServiceIntent()
                    .put(operation)
                    .putCapabilityMode(mode),
                HasSoftwareCapabilityConnection
            )
        } catch (exception: ValraLioException) {
            // A failing service call is reported as a missing capability
            false
        }

    /**
     * Returns only a yes or no. getSubAcquirerData returns the full sub-acquirer result.
     */
    fun hasSubAcquirer(isAsync: Boolean = false): Boolean =
        genericSynchronousResultService(
            isAsync,
            ValraLioCommand.OPERATION_HAS_SUB_ACQUIRER,
            createServiceIntent(),
            HasSubAcquirerConnection
        )

    /**
     * Only the event listener is forwarded, with no printer listener and no request data.
     * initTechActivation, by contrast, forwards both listeners and puts the app identification
     * into the intent.
     */
    fun initPagBankActivation(
        listener: ValraLioEventListener?,
        isAsync: Boolean = false
    ): ValraLioPagBankActivationResult =
        genericSynchronousResultService(
            isAsync,
            ValraLioCommand.OPERATION_INIT_PAGBANK_ACTIVATION,
            createServiceIntent(),
            InitPagBankActivationConnection(listener)
        )

    /**
     * The appIdentification argument is put into the intent for this operation. It is separate
     * from the one given to the constructor for the base class, so the two may differ. The
     * returned ValraLioTechActivation is the type printLastTechActivationReceipt takes.
     */
    fun initTechActivation(
        eventListener: ValraLioEventListener?,
        printerListener: ValraLioPrinterListener?,
        appIdentification: ValraLioAppIdentification,
        isAsync: Boolean = false
    ): ValraLioTechActivation =
        genericSynchronousResultService(
            isAsync,
            ValraLioCommand.OPERATION_INIT_TECH_ACTIVATION,
            createServiceIntent().put(appIdentification),
            InitTechActivationConnection(eventListener, printerListener)
        )

    /**
     * Sends OPERATION_ACTIVATE with the activation data. deactivate sends the same data type with
     * OPERATION_DEACTIVATE.
     */
    fun initializeAndActivatePinpad(
        activationData: ValraLioActivationData,
        listener: ValraLioEventListener?,
        isAsync: Boolean = false
    ): ValraLioInitializationResult =
        genericSynchronousResultService(
            isAsync,
            ValraLioCommand.OPERATION_ACTIVATE,
            createServiceIntent().put(activationData),
            InitializeAndActivatePinpadConnection(listener)
        )

    /**
     * Uses its own data type and OPERATION_ACTIVATE_SUB_ACQUIRER, yet returns the same
     * ValraLioInitializationResult as the pinpad activation. invalidateSubAcquirer is its
     * counterpart.
     */
    fun initializeSubAcquirer(
        subData: ValraLioSubAcquirerData,
        listener: ValraLioEventListener?,
        isAsync: Boolean = false
    ): ValraLioInitializationResult =
        genericSynchronousResultService(
            isAsync,
            ValraLioCommand.OPERATION_ACTIVATE_SUB_ACQUIRER,
            createServiceIntent().put(subData),
            InitializeSubAcquirerConnection(listener)
        )

    /**
     * Declared with a block body and no return type, so it returns Unit and the caller gets no
     * confirmation value.
     */
    fun invalidateAuthentication(isAsync: Boolean = false) {
        // Uses genericSynchronousService, the variant without a result. Every other method in this
        // class uses genericSynchronousResultService.
        genericSynchronousService(
            isAsync,
            ValraLioCommand.OPERATION_INVALIDATE_AUTHENTICATION,
            createServiceIntent(),
            InvalidateAuthenticationConnection
        )
    }

    /**
     * Returns a Boolean from InvalidateSubAcquirerConnection rather than an initialization result.
     */
    fun invalidateSubAcquirer(isAsync: Boolean = false): Boolean =
        genericSynchronousResultService(
            isAsync,
            ValraLioCommand.OPERATION_INVALIDATE_SUB_ACQUIRER,
            createServiceIntent(),
            InvalidateSubAcquirerConnection
        )

    /**
     * Pairs with invalidateAuthentication. That method returns nothing, so this query is how a
     * caller observes the authentication state afterward.
     */
    fun isAuthenticated(isAsync: Boolean = false): Boolean =
        genericSynchronousResultService(
            isAsync,
            ValraLioCommand.OPERATION_CHECK_AUTHENTICATION,
            createServiceIntent(),
            IsAuthenticatedConnection
        )

    /**
     * A plain Boolean query with no extras and no listeners.
     */
    fun isServiceBusy(isAsync: Boolean = false): Boolean =
        genericSynchronousResultService(
            isAsync,
            ValraLioCommand.OPERATION_SERVICE_BUSY,
            createServiceIntent(),
            IsServiceBusyConnection
        )

    /**
     * Takes a ValraLioTechActivation, the type initTechActivation returns, and puts it into the
     * intent. Both listeners go to the connection.
     */
    fun printLastTechActivationReceipt(
        eventListener: ValraLioEventListener?,
        printerListener: ValraLioPrinterListener?,
        ppTechActivation: ValraLioTechActivation,
        isAsync: Boolean = false
    ): ValraLioTechPrintResult =
        genericSynchronousResultService(
            isAsync,
            ValraLioCommand.OPERATION_PRINT_LAST_TECH_ACTIVATION,
            createServiceIntent().put(ppTechActivation),
            PrintLastTechActivationReceiptConnection(eventListener, printerListener)
        )

    /**
     * Neither reprint method sends transaction data, so the receipt to print is chosen on the
     * service side. The two differ only in operation code and connection class.
     */
    fun reprintCustomerReceipt(
        listener: ValraLioEventListener?,
        printerListener: ValraLioPrinterListener?,
        isAsync: Boolean = false
    ): ValraLioPrintResult =
        genericSynchronousResultService(
            isAsync,
            ValraLioCommand.OPERATION_REPRINT_CUSTOMER_RECEIPT,
            createServiceIntent(),
            ReprintCustomerReceiptConnection(listener, printerListener)
        )

    /**
     * Same shape as reprintCustomerReceipt, but sends OPERATION_REPRINT_ESTABLISHMENT_RECEIPT and
     * uses its own connection class.
     */
    fun reprintStablishmentReceipt(
        listener: ValraLioEventListener?,
        printerListener: ValraLioPrinterListener?,
        isAsync: Boolean = false
    ): ValraLioPrintResult =
        genericSynchronousResultService(
            isAsync,
            ValraLioCommand.OPERATION_REPRINT_ESTABLISHMENT_RECEIPT,
            createServiceIntent(),
            ReprintStablishmentReceiptConnection(listener, printerListener)
        )

    /**
     * The SMS data goes in through put, and the Boolean comes from SendReceiptSmsConnection. A
     * ValraLioException is not caught here.
     */
    fun sendReceiptSMS(
        smsData: ValraLioReceiptSMSData,
        isAsync: Boolean = false
    ): Boolean =
        genericSynchronousResultService(
            isAsync,
            ValraLioCommand.OPERATION_SEND_SMS,
            createServiceIntent().put(smsData),
            SendReceiptSmsConnection
        )

    /**
     * The print listener lives on ValraLioPrintActionReceiver, not on this instance. Setting it
     * through one ValraLioServiceCommand therefore replaces the one set through any other. The
     * event listener goes only to SetPrintActionListenerConnection.
     */
    fun setPrintActionListener(
        listener: ValraLioEventListener?,
        printListener: ValraLioPrintActionListener?,
        isAsync: Boolean = false
    ): ValraLioPrintActionResult =
        ValraLioPrintActionReceiver.run {
            // The receiver's listener is stored before the service call because the flag sent to
            // the service is read back from it: PRINT_ACTION_SET when a listener is set,
            // PRINT_ACTION_ERASE when it is null.
            // Passing null both clears the receiver's listener and tells the service there is
            // none.
            this.printListener = printListener
            // The assignment above is not undone if this call throws. The receiver can then hold a
            // listener the service was never told about.
            genericSynchronousResultService(
                isAsync,
                ValraLioCommand.OPERATION_SET_PRINT_LISTENER,
                createServiceIntent().putPrintAction(
                    if (this.printListener != null) ValraLioExtras.PRINT_ACTION_SET else ValraLioExtras.PRINT_ACTION_ERASE
                ),
                SetPrintActionListenerConnection(listener)
            )
        }

    /**
     * The layout is put before the style data and defaults when null, the same order as in the
     * pre-auto calls.
     */
    fun setStyleData(
        styleData: ValraLioStyleData,
        printerLayout: ValraLioCustomPrinterLayout?,
        isAsync: Boolean = false
    ): Boolean =
        genericSynchronousResultService(
            isAsync,
            ValraLioCommand.OPERATION_SET_STYLE_DATA,
            createServiceIntent()
                .put(printerLayout ?: ValraLioCustomPrinterLayout())
                .put(styleData),
            SetStyleDataConnection
        )

    /**
     * The only method here that returns an Int. Its value comes straight from
     * UpdateRemoteConfigConnection.
     */
    fun updateRemoteConfig(isAsync: Boolean = false): Int =
        genericSynchronousResultService(
            isAsync,
            ValraLioCommand.OPERATION_UPDATE_REMOTE_CONFIGURATION,
            createServiceIntent(),
            UpdateRemoteConfigConnection
        )

    /**
     * Sends OPERATION_REFUND. As in doPayment, the void data is put first and the layout second,
     * with a default layout when null.
     */
    fun voidPayment(
        voidData: ValraLioVoidData,
        listener: ValraLioEventListener?,
        printerListener: ValraLioPrinterListener?,
        printerLayout: ValraLioCustomPrinterLayout?,
        isAsync: Boolean = false
    ): ValraLioTransactionResult =
        genericSynchronousResultService(
            isAsync,
            ValraLioCommand.OPERATION_REFUND,
            createServiceIntent().put(voidData).put(printerLayout ?: ValraLioCustomPrinterLayout()),
            VoidPaymentConnection(listener, printerListener)
        )

    /**
     * This overload adds PP_PAYMENT_INSTALLMENT_TYPE and uses a different operation, returning
     * ValraLioInstallment objects instead of strings. The amount extra uses the same key as the
     * other overload.
     */
    fun calculateInstallments(saleValue: String, installmentType: Int, isAsync: Boolean = false): List<ValraLioInstallment> =
        genericSynchronousResultService(
            isAsync,
            ValraLioCommand.OPERATION_CALCULATE_INSTALLMENTS_WITH_TOTAL_AMOUNT,
            createServiceIntent()
                .putExtra("PP_PAYMENT_AMOUNT", saleValue)
                .putExtra("PP_PAYMENT_INSTALLMENT_TYPE", installmentType),
            CalculateInstallmentsWithTotalConnection
        )

    /**
     * Same operation as the card-based pre-auto create. The keyed data and
     * DoPreAutoCreateKeyingConnection select the keyed flow, and a null layout again falls back to
     * the default one.
     */
    fun doPreAutoCreate(
        valraLioPreAutoKeyingData: ValraLioPreAutoKeyingData,
        listener: ValraLioEventListener?,
        printerListener: ValraLioPrinterListener?,
        printerLayout: ValraLioCustomPrinterLayout?,
        isAsync: Boolean = false
    ): ValraLioTransactionResult =
        genericSynchronousResultService(
            isAsync,
            ValraLioCommand.OPERATION_PRE_AUTO_CREATE,
            createServiceIntent().put(printerLayout ?: ValraLioCustomPrinterLayout())
                .put(valraLioPreAutoKeyingData),
            DoPreAutoCreateKeyingConnection(listener, printerListener)
        )

}
