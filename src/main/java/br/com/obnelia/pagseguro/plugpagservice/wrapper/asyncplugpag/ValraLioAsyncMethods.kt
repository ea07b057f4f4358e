/*
 * Runs terminal operations that are passed in as lambdas returning Any?. Each one is wrapped in an
 * observable from ValraLioObservables, and the value it emits, or the error it raises, goes to the
 * callbacks of a listener. Every method casts the emission to the type its operation is expected
 * to return. Most then check the result code against ValraLio.RET_OK to pick between the
 * listener's success and error callbacks. Thrown errors become messages through
 * getMessageOrUnknown, or are wrapped as ValraLioException or ValraLioPrintResult for listeners
 * that need those types. All methods write to one shared subscription field, so disposeSubscriber
 * only reaches the subscription started by the latest call.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.asyncplugpag

import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLio
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioAbortResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioInitializationResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioNFCResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioPrintResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioPrinterListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioTransactionResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.result.ValraLioCmdExchangeResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.exception.ValraLioException
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.getErrorCodeOrUnknown
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.getMessageOrUnknown
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.ValraLioAPDUCmdExchangeListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.ValraLioAbortListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.ValraLioActivationListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.ValraLioInstallmentsListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.ValraLioIsActivatedListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.ValraLioLastTransactionListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.ValraLioNFCListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.ValraLioPaymentListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.ValraLioSetStylesListener

import io.reactivex.disposables.Disposable

/**
 * The observables factory is the only dependency, and every async method builds its observable
 * through createSimpleObservable on it.
 */
class ValraLioAsyncMethods(
    private val valraLioObservables: ValraLioObservables
): ValraLioAsyncContract {

    /**
     * Holds only the subscription from the most recent async call. Each call replaces it with its
     * own, so an earlier subscription is no longer referenced here once a new call starts.
     */
    private var subscription: Disposable? = null

    companion object {

        /**
         * First line of the text sent to onActivationError when pinpad activation returns a code
         * other than RET_OK.
         */
        private const val GENERIC_ACTIVATION_ERROR_MESSAGE = "Erro ao ativar"
        /**
         * Sent to the activation-check listener whenever the check emits anything other than true.
         */
        private const val NOT_ACTIVATED_MESSAGE = "Terminal não ativado"

        /**
         * Builds an instance exactly as the constructor does, with no extra setup.
         */
        fun create(observables: ValraLioObservables): ValraLioAsyncMethods {
            return ValraLioAsyncMethods(observables)
        }
    }

    override fun asyncAbort(listener: ValraLioAbortListener, operation: () -> Any?) {
        // From this assignment on, disposeSubscriber acts on this abort subscription rather than
        // on whatever ran before.
        subscription = valraLioObservables.createSimpleObservable(operation)
            .subscribe({ response ->
                val result = response as ValraLioAbortResult
                Logger.log("asyncAbort = $result")

                // The abort counts as requested only when the result code equals RET_OK.
                listener.onAbortRequested(result.result == ValraLio.RET_OK)
            }, {
                Logger.log("asyncAbort = Error", it)
                listener.onError(it.getMessageOrUnknown())
            })
    }

    /**
     * Shares the abort listener with asyncAbort, but the operation here must emit a
     * ValraLioNFCResult instead of a ValraLioAbortResult.
     */
    override fun asyncAbortNFC(listener: ValraLioAbortListener, operation: () -> Any?) {
        subscription = valraLioObservables.createSimpleObservable(operation)
            .subscribe({ response ->
                val result = response as ValraLioNFCResult
                Logger.log("asyncAbortNFC = $result")

                // The abort is reported as requested whenever the operation emits a
                // ValraLioNFCResult, whatever its contents.
                listener.onAbortRequested(true)
            }, {
                Logger.log("asyncAbortNFC = Error", it)
                listener.onError(it.getMessageOrUnknown())
            })
    }

    /**
     * Success here is decided by errorCode, not by a result code. Both a null errorCode and an
     * empty one count as success.
     */
    override fun asyncApduCommand(listener: ValraLioAPDUCmdExchangeListener, operation: () -> Any?) {
        subscription = valraLioObservables.createSimpleObservable(operation)
            .subscribe({ response ->
                val result = response as ValraLioCmdExchangeResult
                Logger.log("asyncApduCommand = $result")
                // For example, an errorCode of "" calls onSuccess with the whole result, while a
                // non-empty code such as "E" goes to onError as that same string.
                if (result.errorCode.isNullOrEmpty()) {
                    listener.onSuccess(result)
                } else {
                    listener.onError(result.errorCode)
                }
            }, {
                Logger.log("asyncApduCommand = Error", it)
                listener.onError(it.getMessageOrUnknown())
            })
    }

    /**
     * The operation must emit an array. Its elements are copied in order into the list given to
     * the listener, and an empty array still reaches the success callback as an empty list.
     */
    override fun asyncCalculateInstallments(
        listener: ValraLioInstallmentsListener,
        operation: () -> Any?
    ) {
        subscription = valraLioObservables.createSimpleObservable(operation)
            .subscribe({ response ->
                val result = response as Array<*>
                Logger.log("asyncCalculateInstallments onSuccess")
                // The installment options are passed on as a list.
                listener.onCalculateInstallmentsSuccess(result.toList())
            }, {
                Logger.log("asyncCalculateInstallments = Error", it)
                listener.onCalculateInstallmentsError(it.getMessageOrUnknown())
            })
    }

    /**
     * Unlike asyncCalculateInstallments, the operation must already emit a List, which is passed
     * on without conversion. An empty list is still reported as success.
     */
    override fun asyncCalculateInstallmentsWithTotalAmount(
        listener: ValraLioInstallmentsListener,
        operation: () -> Any?
    ) {
        subscription = valraLioObservables.createSimpleObservable(operation)
            .subscribe({ response ->
                val result = response as List<*>
                Logger.log("asyncCalculateInstallmentsWithTotalAmount onSuccess")
                // Same handling as asyncCalculateInstallments: the installments list reaches the
                // listener.
                listener.onCalculateInstallmentsSuccess(result)
            }, {
                Logger.log("asyncCalculateInstallmentsWithTotalAmount = Error", it)
                listener.onCalculateInstallmentsError(it.getMessageOrUnknown())
            })
    }

    /**
     * Deactivation reports through the activation listener, so success arrives as
     * onActivationSuccess carrying the deactivation result.
     */
    override fun asyncDeactivate(listener: ValraLioActivationListener, operation: () -> Any?) {
        subscription = valraLioObservables.createSimpleObservable(operation)
            .subscribe({ response ->
                Logger.log("asyncDeactivate onSuccess")
                // A refused deactivation comes back as a result with a code other than RET_OK; only
                // RET_OK reaches the listener's success callback.
                val result = response as ValraLioInitializationResult
                if (result.result == ValraLio.RET_OK) {
                    listener.onActivationSuccess(result)
                } else {
                    Logger.log("asyncDeactivate = Error")
                    // Only the result's errorMessage is passed on here. Activation instead builds
                    // a three-line message that includes the error code.
                    listener.onActivationError(result.errorMessage)
                }
            }, {
                Logger.log("asyncDeactivate = Error", it)
                listener.onActivationError(it.getMessageOrUnknown())
            })
    }

    /**
     * Returned failures and thrown failures both use onGetLastApprovedTransactionError. The
     * returned case passes the result's errorCode, and the thrown case passes a message.
     */
    override fun asyncGetLastApprovedTransaction(
        listener: ValraLioLastTransactionListener,
        operation: () -> Any?
    ) {
        subscription = valraLioObservables.createSimpleObservable(operation)
            .subscribe({ response ->
                val result = response as ValraLioTransactionResult
                Logger.log("asyncGetLastApprovedTransaction getTransactionsFromCode onSuccess")
                // Success is decided by the result code alone. Any other value reports errorCode,
                // not a message.
                if (result.result == ValraLio.RET_OK) {
                    listener.onGetLastApprovedTransactionSuccess(result)
                } else {
                    listener.onGetLastApprovedTransactionError(result.errorCode)
                }
            }, {
                Logger.log("asyncGetLastApprovedTransaction getTransactionsFromCode", it)
                // Both branches deliver a message. A ValraLioException's own message is passed as
                // is, while other throwables go through getMessageOrUnknown.
                if (it is ValraLioException) {
                    listener.onGetLastApprovedTransactionError(it.message)
                } else {
                    listener.onGetLastApprovedTransactionError(it.getMessageOrUnknown())
                }
            })
    }

    /**
     * The emission is compared with true using ==, without a cast. A null emission, false, or a
     * value that is not a Boolean all lead to NOT_ACTIVATED_MESSAGE rather than a failure.
     */
    override fun asyncIsAuthenticated(isActivatedListener: ValraLioIsActivatedListener, operation: () -> Any?) {
        subscription = valraLioObservables.createSimpleObservable(operation)
            .subscribe({ response ->
                Logger.log("asyncIsAuthenticated = $response")
                Logger.log("asyncIsAuthenticated getTransactionsFromCode onSuccess")
                // Only true counts as authenticated; false is reported as an error.
                if (response == true) {
                    isActivatedListener.onSuccess()
                } else {
                    isActivatedListener.onError(NOT_ACTIVATED_MESSAGE)
                }
            }, {
                Logger.log("asyncIsAuthenticated = Error", it)
                isActivatedListener.onError(it.getMessageOrUnknown())
            })
    }

    /**
     * A read result goes to onNFCReadSuccess whatever it contains. Any thrown error reaches
     * onNFCReadFailure as a ValraLioException, with an existing one reused as is.
     */
    override fun asyncReadNFC(listener: ValraLioNFCListener, operation: () -> Any?) {
        subscription = valraLioObservables.createSimpleObservable(operation)
            .subscribe({ response ->
                val result = response as ValraLioNFCResult
                Logger.log("asyncReadNFC onSuccess")
                listener.onNFCReadSuccess(result)
            }, {
                Logger.log("asyncReadNFC = Error", it)
                listener.onNFCReadFailure(it.toValraLioException())
            })
    }

    /**
     * The operation must emit a ValraLioPrintResult. A thrown error is turned into a print result
     * that carries UNKNOWN_ERROR_CODE, so onError always receives the same result type that
     * onSuccess does.
     */
    override fun asyncReprintCustomerReceipt(
        listener: ValraLioPrinterListener,
        operation: () -> Any?
    ) {
        subscription = valraLioObservables.createSimpleObservable(operation)
            .subscribe({ response ->
                Logger.log("asyncReprintCustomerReceipt = $response")
                Logger.log("asyncReprintCustomerReceipt onSuccess")

                // Reprints answer with a print result, accepted as success; its code tells the
                // outcome.
                listener.onSuccess(response as ValraLioPrintResult)
            }, {
                Logger.log("asyncReprintCustomerReceipt = Error", it)
                listener.onError(it.toPrintResult())
            })
    }

    /**
     * Identical to asyncReprintCustomerReceipt except for the log labels.
     */
    override fun asyncReprintEstablishmentReceipt(
        listener: ValraLioPrinterListener,
        operation: () -> Any?
    ) {
        subscription = valraLioObservables.createSimpleObservable(operation)
            .subscribe({ response ->
                Logger.log("asyncReprintEstablishmentReceipt = $response")
                Logger.log("asyncReprintEstablishmentReceipt onSuccess")

                // Same dispatch as the customer reprint.
                listener.onSuccess(response as ValraLioPrintResult)
            }, {
                Logger.log("asyncReprintEstablishmentReceipt = Error", it)
                listener.onError(it.toPrintResult())
            })
    }

    /**
     * A failure raised by a reprint reaches the printer listener as a print result carrying its
     * message and error code.
     */
    private fun Throwable.toPrintResult() =
        ValraLioPrintResult(ValraLio.UNKNOWN_ERROR_CODE, getMessageOrUnknown(), getErrorCodeOrUnknown(), 0)

    /**
     * The NFC failure callbacks take only ValraLioException, so any other error is wrapped in one.
     */
    private fun Throwable.toValraLioException() =
        this as? ValraLioException ?: ValraLioException(getMessageOrUnknown(), this)

    /**
     * onSetStyleSuccess is called only when the operation emits true.
     */
    override fun asyncSetStyle(listener: ValraLioSetStylesListener, operation: () -> Any?) {
        subscription = valraLioObservables.createSimpleObservable(operation)
            .subscribe({ response ->
                Logger.log("asyncSetStyle = $response")
                Logger.log("asyncSetStyle onSuccess $response")

                if (response as Boolean) listener.onSetStyleSuccess()
            }, {
                Logger.log("asyncSetStyle = Error", it)
                // Every thrown error is reported with the fixed code 100 and null as the second
                // argument. The throwable's message appears only in the log.
                listener.onSetStyleFailure(100, null)
            })
    }

    /**
     * Uses the NFC read listener for writes too, so a completed write is reported through
     * onNFCReadSuccess with the emitted ValraLioNFCResult.
     */
    override fun asyncWriteNFC(listener: ValraLioNFCListener, operation: () -> Any?) {
        subscription = valraLioObservables.createSimpleObservable(operation)
            .subscribe({ response ->
                val data = response as ValraLioNFCResult
                Logger.log("asyncWriteNFC onSuccess $data")
                listener.onNFCReadSuccess(data)
            }, {
                Logger.log("asyncWriteNFC = Error", it)
                // Written data is delivered through the read-success callback, and failures reach
                // the failure callback as ValraLioException.
                listener.onNFCReadFailure(it.toValraLioException())
            })
    }

    /**
     * Disposes only the subscription stored by the latest async call, and does nothing if no call
     * has run yet. The field is not cleared afterwards, so a later call to this method disposes
     * the same subscription again.
     */
    override fun disposeSubscriber() {
        subscription?.dispose()
    }

    /**
     * The operation must emit a ValraLioInitializationResult, and only RET_OK counts as a
     * successful activation.
     */
    override fun doAsyncInitializeAndActivatePinpad(
        listener: ValraLioActivationListener,
        operation: () -> Any?
    ) {
        subscription = valraLioObservables.createSimpleObservable(operation)
            .subscribe({ response ->
                Logger.log("doAsyncInitializeAndActivatePinpad = $response")
                Logger.log("doAsyncInitializeAndActivatePinpad onSuccess")
                val resultData = response as ValraLioInitializationResult
                // For a result with errorCode "E1" and errorMessage "m", the listener receives
                // "Erro ao ativar\nE1\nm". A null errorCode or errorMessage is written into the
                // string as the text "null".
                if (resultData.result == ValraLio.RET_OK) {
                    listener.onActivationSuccess(resultData)
                } else {
                    // The message has three lines: the generic activation text, the error code,
                    // then the message carried by the result.
                    listener.onActivationError(
                        message = GENERIC_ACTIVATION_ERROR_MESSAGE +
                                "\n" +
                                resultData.errorCode +
                                "\n" +
                                resultData.errorMessage
                    )
                }
            }, {
                Logger.log("doAsyncInitializeAndActivatePinpad = Error", it)
                // Thrown errors reuse the same opening text, followed by a colon and the
                // throwable's message on a single line.
                listener.onActivationError(
                    message = "Erro ao ativar: ${it.getMessageOrUnknown()}"
                )
            })
    }

    /**
     * The operation must emit a ValraLioTransactionResult, and a result whose code is not RET_OK
     * goes to onPaymentError.
     */
    override fun doAsyncPayment(listener: ValraLioPaymentListener, operation: () -> Any?) {
        subscription = valraLioObservables.createSimpleObservable(operation)
            .subscribe({ response ->
                val result = response as ValraLioTransactionResult
                Logger.log("doAsyncPayment onSuccess")
                // A null result code never equals RET_OK, so such a result always takes the error
                // branch.
                if (result.result == ValraLio.RET_OK) {
                    listener.onPaymentSuccess(result)
                } else {
                    // A non-OK result with no result code is reported as -1. The full result is
                    // still passed so the listener can inspect it.
                    listener.onPaymentError(result.result ?: -1, result.message, result)
                }
            }, {
                Logger.log("doAsyncPayment = Error", it)
                // Thrown errors always use the fixed code 100 and pass null as the result. A
                // listener can therefore tell a thrown failure from a returned one by that null
                // third argument.
                listener.onPaymentError(100, it.getMessageOrUnknown(), null)
            })
    }

    /**
     * A void reuses the payment listener, so a successful void arrives as onPaymentSuccess.
     */
    override fun doAsyncVoidPayment(listener: ValraLioPaymentListener, operation: () -> Any?) {
        subscription = valraLioObservables.createSimpleObservable(operation)
            .subscribe({ response ->
                val result = response as ValraLioTransactionResult
                Logger.log("doAsyncVoidPayment onSuccess")
                // A void answers with a transaction result, checked as the payment's is.
                if (result.result == ValraLio.RET_OK) {
                    listener.onPaymentSuccess(result)
                } else {
                    listener.onPaymentError(result.result ?: -1, result.message, result)
                }
            }, {
                Logger.log("doAsyncVoidPayment = Error", it)
                // As in doAsyncPayment, a thrown error during a void is reported with code 100 and
                // no transaction result.
                listener.onPaymentError(100, it.getMessageOrUnknown(), null)
            })
    }

}
