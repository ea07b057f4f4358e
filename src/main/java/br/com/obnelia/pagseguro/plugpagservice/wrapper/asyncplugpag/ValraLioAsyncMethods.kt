package br.com.obnelia.pagseguro.plugpagservice.wrapper.asyncplugpag

import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLio
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioAPDUResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioAbortResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioActivationData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioActivationResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioError
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioException
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioGetInstallmentsResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioGetLastTransactionResultData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioLastPaymentData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioNFCData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioNFCResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioPrintResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioPrinterListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioTransactionResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioVoidData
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

class ValraLioAsyncMethods(
    private val valraLioObservables: ValraLioObservables
): ValraLioAsyncContract {

    /**
     * Holds only the most recent subscription. Each async call overwrites it, so disposeSubscriber
     * cancels just the latest operation and earlier ones keep running until they finish.
     */
    private var subscribe: Disposable? = null

    companion object {

        /**
         * Passed as isToShowOnlyNfcError when building the activation error text.
         */
        private const val NO_STEPS_PRINTED = 0
        private const val GENERIC_ACTIVATION_ERROR_MESSAGE = "Erro ao ativar"

        /**
         * Factory equivalent to calling the constructor directly with the given observables.
         */
        fun create(observables: ValraLioObservables): ValraLioAsyncMethods {
            return ValraLioAsyncMethods(observables)
        }
    }

    override fun asyncAbort(listener: ValraLioAbortListener, operation: () -> Any?) {
        subscribe = valraLioObservables.createSimpleObservable(operation)
            .subscribe({ response ->
                val result = response as ValraLioAbortResult
                Logger.log("asyncAbort = $result")

                // The abort counts as requested only when the result code equals 0.
                listener.onAbortRequested(result.result == 0)
            }, {
                Logger.log("asyncAbort = Error", it)
                listener.onError(it.getMessageOrUnknown())
            })
    }

    override fun asyncAbortNFC(listener: ValraLioAbortListener, operation: () -> Any?) {
        subscribe = valraLioObservables.createSimpleObservable(operation)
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

    override fun asyncApduCommand(listener: ValraLioAPDUCmdExchangeListener, operation: () -> Any?) {
        subscribe = valraLioObservables.createSimpleObservable(operation)
            .subscribe({ response ->
                val result = response as ValraLioAPDUResult
                Logger.log("asyncApduCommand = $result")
                // A null or empty error code means the APDU exchange succeeded. Otherwise that
                // code is passed to onError as the message.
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

    override fun asyncCalculateInstallments(
        listener: ValraLioInstallmentsListener,
        operation: () -> Any?
    ) {
        subscribe = valraLioObservables.createSimpleObservable(operation)
            .subscribe({ response ->
                val result = response as ValraLioGetInstallmentsResult
                Logger.log("asyncCalculateInstallments onSuccess")
                // Only the installments list from the result is passed on.
                listener.onCalculateInstallmentsSuccess(result.installments)
            }, {
                Logger.log("asyncCalculateInstallments = Error", it)
                listener.onCalculateInstallmentsError(it.getMessageOrUnknown())
            })
    }

    override fun asyncCalculateInstallmentsWithTotalAmount(
        listener: ValraLioInstallmentsListener,
        operation: () -> Any?
    ) {
        subscribe = valraLioObservables.createSimpleObservable(operation)
            .subscribe({ response ->
                val result = response as ValraLioGetInstallmentsResult
                Logger.log("asyncCalculateInstallmentsWithTotalAmount onSuccess")
                // Same handling as asyncCalculateInstallments: only the installments list reaches
                // the listener.
                listener.onCalculateInstallmentsSuccess(result.installments)
            }, {
                Logger.log("asyncCalculateInstallmentsWithTotalAmount = Error", it)
                listener.onCalculateInstallmentsError(it.getMessageOrUnknown())
            })
    }

    override fun asyncDeactivate(listener: ValraLioActivationListener, operation: () -> Any?) {
        subscribe = valraLioObservables.createSimpleObservable(operation)
            .subscribe({ response ->
                Logger.log("asyncDeactivate onSuccess")
                // Deactivation may emit either an activation result or a ValraLioError. Only the
                // activation result reaches the listener's success callback.
                if (response is ValraLioActivationResult) {
                    listener.onActivationSuccess(response)
                } else {
                    Logger.log("asyncDeactivate = Error")
                    (response as ValraLioError).getError()?.let { error(it.message) }
                }
            }, {
                Logger.log("asyncDeactivate = Error", it)
                listener.onError(it.getMessageOrUnknown())
            })
    }

    override fun asyncGetLastApprovedTransaction(
        listener: ValraLioLastTransactionListener,
        operation: () -> Any?
    ) {
        subscribe = valraLioObservables.createSimpleObservable(operation)
            .subscribe({ response ->
                val result = response as ValraLioGetLastTransactionResultData
                Logger.log("asyncGetLastApprovedTransaction getTransactionsFromCode onSuccess")
                // Success is decided by autoCode alone. Any other value reports the name of
                // errorCode, not a message.
                if (result.autoCode == ValraLio.RET_OK) {
                    listener.onGetLastApprovedTransactionSuccess(result.transaction)
                } else {
                    listener.onGetLastApprovedTransactionError(result.errorCode.name)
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

    override fun asyncIsAuthenticated(isActivatedListener: ValraLioIsActivatedListener, operation: () -> Any?) {
        // The operation is wrapped in its own lambda before being handed to the observable
        subscribe = valraLioObservables.createSimpleObservable { operation() }
            .subscribe({ response ->
                Logger.log("asyncIsAuthenticated = $response")
                Logger.log("asyncIsAuthenticated getTransactionsFromCode onSuccess")
                // Any value emitted by the operation counts as authenticated. The response is only
                // logged.
                isActivatedListener.onSuccess()
            }, {
                Logger.log("asyncIsAuthenticated = Error", it)
                // Activation and uninitialized-SDK exceptions forward their own message. Anything
                // else is reduced with getMessageOrUnknown.
                when (it) {
                    is ValraLioException.ActivationException -> {
                        isActivatedListener.onError(it.message)
                    }
                    is ValraLioException.ValraLioSdkUninitializedException -> {
                        isActivatedListener.onError(it.message)
                    }
                    else -> {
                        isActivatedListener.onError(it.getMessageOrUnknown())
                    }
                }
            })
    }

    override fun asyncReadNFC(listener: ValraLioNFCListener, operation: () -> Any?) {
        subscribe = valraLioObservables.createSimpleObservable(operation)
            .subscribe({ response ->
                val result = response as ValraLioNFCData
                Logger.log("asyncReadNFC onSuccess")
                listener.onNFCReadSuccess(result)
            }, {
                Logger.log("asyncReadNFC = Error", it)
                // The error is cast to ValraLioException because the failure callback takes only
                // that type.
                listener.onNFCReadFailure(it as ValraLioException)
            })
    }

    override fun asyncReprintCustomerReceipt(
        listener: ValraLioPrinterListener,
        operation: () -> Any?
    ) {
        subscribe = valraLioObservables.createSimpleObservable(operation)
            .subscribe({ response ->
                Logger.log("asyncReprintCustomerReceipt = $response")
                Logger.log("asyncReprintCustomerReceipt onSuccess")

                // Reprints can yield three result types, all accepted as success. Any other value
                // is reported as an error using its string form.
                when (response) {
                    is ValraLioPrintResult -> { listener.onSuccess(response) }
                    is ValraLioLastPaymentData -> { listener.onSuccess(response) }
                    is ValraLioTransactionResult -> { listener.onSuccess(response) }
                    else -> listener.onError(response.toString())
                }
            }, {
                Logger.log("asyncReprintCustomerReceipt = Error", it)
                listener.onError(it.getMessageOrUnknown())
            })
    }

    override fun asyncReprintEstablishmentReceipt(
        listener: ValraLioPrinterListener,
        operation: () -> Any?
    ) {
        subscribe = valraLioObservables.createSimpleObservable(operation)
            .subscribe({ response ->
                Logger.log("asyncReprintEstablishmentReceipt = $response")
                Logger.log("asyncReprintEstablishmentReceipt onSuccess")

                // Same dispatch as the customer reprint: three accepted result types, and
                // everything else becomes an error with the value's string form.
                when (response) {
                    is ValraLioPrintResult -> { listener.onSuccess(response) }
                    is ValraLioLastPaymentData -> { listener.onSuccess(response) }
                    is ValraLioTransactionResult -> { listener.onSuccess(response) }
                    else -> listener.onError(response.toString())
                }
            }, {
                Logger.log("asyncReprintEstablishmentReceipt = Error", it)
                listener.onError(it.getMessageOrUnknown())
            })
    }

    override fun asyncSetStyle(listener: ValraLioSetStylesListener, operation: () -> Any?) {
        subscribe = valraLioObservables.createSimpleObservable(operation)
            .subscribe({ response ->
                Logger.log("asyncSetStyle = $response")
                Logger.log("asyncSetStyle onSuccess $response")

                // The response must be a Boolean. Only true triggers onSetStyleSuccess.
                if (response as Boolean) listener.onSetStyleSuccess()
            }, {
                Logger.log("asyncSetStyle = Error", it)
                // Any failure is reported with the fixed code 100 and no message.
                listener.onSetStyleFailure(100, null)
            })
    }

    override fun asyncWriteNFC(listener: ValraLioNFCListener, operation: () -> Any?) {
        subscribe = valraLioObservables.createSimpleObservable(operation)
            .subscribe({ response ->
                val data = response!! as ValraLioNFCData
                Logger.log("asyncWriteNFC onSuccess $data")
                listener.onNFCReadSuccess(data)
            }, {
                Logger.log("asyncWriteNFC = Error", it)
                // Written data is delivered through the read-success callback, and failures are
                // cast to ValraLioException for the failure callback.
                listener.onNFCReadFailure(it as ValraLioException)
            })
    }

    override fun disposeSubscriber() {
        // Safe to call before any operation has started, since the field is null until the first
        // subscription.
        subscribe?.dispose()
    }

    override fun doAsyncInitializeAndActivatePinpad(
        listener: ValraLioActivationListener,
        operation: () -> Any?
    ) {
        subscribe = valraLioObservables.createSimpleObservable(operation)
            .subscribe({ response ->
                val resultCode = -1
                Logger.log("doAsyncInitializeAndActivatePinpad = $response")
                Logger.log("doAsyncInitializeAndActivatePinpad onSuccess")
                val resultData = response as ValraLioActivationData
                // The message has three lines: the generic activation text, the text for the error
                // code, then the message carried by the activation data.
                listener.onActivationError(
                    message = GENERIC_ACTIVATION_ERROR_MESSAGE +
                            "\n" +
                            fromErrorCodeToText(
                                errorCode = resultData.result ?: resultCode,
                                message = "",
                                isToShowOnlyNfcError = NO_STEPS_PRINTED
                            ) +
                            "\n" +
                            resultData.message
                )
            }, {
                Logger.log("doAsyncInitializeAndActivatePinpad = Error", it)
                listener.onActivationError(
                    message = "Erro ao ativar: ${it.getMessageOrUnknown()}"
                )
            })
    }

    override fun doAsyncPayment(listener: ValraLioPaymentListener, operation: () -> Any?) {
        subscribe = valraLioObservables.createSimpleObservable(operation)
            .subscribe({ response ->
                val result = response as ValraLioTransactionResult
                Logger.log("doAsyncPayment onSuccess")
                if (result.result == ValraLio.RET_OK) {
                    listener.onPaymentSuccess(result)
                } else {
                    // A non-OK result with no error code is reported as -1. The full result is
                    // still passed so the listener can inspect it.
                    listener.onPaymentError(result.errorCode ?: -1, result.errorMessage, result)
                }
            }, {
                Logger.log("doAsyncPayment = Error", it)
                // Failures raised by the operation have no transaction result, so a fixed code of
                // 100 and a null result are reported instead.
                listener.onPaymentError(100, it.getMessageOrUnknown(), null)
            })
    }

    override fun doAsyncVoidPayment(listener: ValraLioPaymentListener, operation: () -> Any?) {
        subscribe = valraLioObservables.createSimpleObservable(operation)
            .subscribe({ response ->
                val result = response as ValraLioVoidData
                Logger.log("doAsyncVoidPayment onSuccess")
                // Void data signals success through errorCode, unlike payment results, which use
                // the result field.
                if (result.errorCode == ValraLio.RET_OK) {
                    listener.onPaymentSuccess(result)
                } else {
                    listener.onPaymentError(result.errorCode, result.errorMsg, result)
                }
            }, {
                Logger.log("doAsyncVoidPayment = Error", it)
                // Matches the payment path: stream errors carry code 100 and no void data.
                listener.onPaymentError(100, it.getMessageOrUnknown(), null)
            })
    }

}
