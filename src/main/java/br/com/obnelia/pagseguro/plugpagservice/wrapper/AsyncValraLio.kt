/*
 * Turns the base wrapper's blocking operations into callback-style calls. Each async method wraps
 * a service command in a lambda and passes it to asyncMethods together with the caller's listener,
 * which then receives the outcome. Payment, void, activation and deactivation first replace the
 * shared eventListener with an adapter built from the caller's listener, so progress events reach
 * that caller. Payment and void also replace printerListener. Abort and reprint send whichever
 * adapters were set last, and every servicePagCommand call here passes true as its last argument.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

import android.content.Context

import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.ValraLioAPDUCmdExchangeListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.ValraLioAbortListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.ValraLioActivationListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.ValraLioInstallmentsListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.ValraLioIsActivatedListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.ValraLioLastTransactionListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.ValraLioNFCListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.ValraLioPaymentListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.ValraLioSetStylesListener

abstract class AsyncValraLio(context: Context, metricListener: ((Any) -> Unit)?) :
        BaseValraLio(context, metricListener) {

    /**
     * Sends print results to the payment listener's printer callbacks, so one payment listener
     * receives both transaction progress and receipt printing results.
     */
    fun getPrinterListener(paymentListener: ValraLioPaymentListener): ValraLioPrinterListener {
        return object : ValraLioPrinterListener {
            override fun onError(result: ValraLioPrintResult) {
                paymentListener.onPrinterError(result)
            }

            override fun onSuccess(result: ValraLioPrintResult) {
                paymentListener.onPrinterSuccess(result)
            }
        }
    }

    /**
     * The branch is chosen on each event by the runtime type of listener, not by T. A payment
     * listener gets onPaymentProgress and an activation listener gets onActivationProgress. Any
     * other type only logs, so its events are dropped. If an object implemented both interfaces,
     * the payment branch would win because it is checked first.
     */
    fun <T> getEventListener(listener: T): ValraLioEventListener {
        return object : ValraLioEventListener {
            override fun onEvent(data: ValraLioEventData) {
                when (listener) {
                    is ValraLioPaymentListener -> listener.onPaymentProgress(data)
                    is ValraLioActivationListener -> listener.onActivationProgress(data)
                    else -> Logger.log("Listener type not found")
                }
            }
        }
    }

    /**
     * Sends the current eventListener, which may still be the adapter left by the last payment,
     * void, activation or deactivation.
     */
    override fun asyncAbort(listener: ValraLioAbortListener) {
        asyncMethods.asyncAbort(listener) {
            servicePagCommand.abort(eventListener, true)
        }
    }

    override fun asyncAbortNFC(listener: ValraLioAbortListener) {
        asyncMethods.asyncAbortNFC(listener) {
            abortNFC()
        }
    }

    override fun asyncCalculateInstallments(saleValue: String,
                                            listener: ValraLioInstallmentsListener) {
        asyncMethods.asyncCalculateInstallments(listener) {
            servicePagCommand.calculateInstallments(saleValue, true)
        }
    }

    override fun asyncDeactivate(activationData: ValraLioActivationData, listener: ValraLioActivationListener) {
        // Assigned before queuing because the lambda reads the field when it runs, not when it is
        // created. If another call reassigns eventListener before this lambda runs, these events
        // go to that call's listener.
        eventListener = getEventListener(listener)
        asyncMethods.asyncDeactivate(listener) {
            servicePagCommand.deactivate(activationData, eventListener, true)
        }
    }

    override fun asyncGetLastApprovedTransaction(listener: ValraLioLastTransactionListener) {
        asyncMethods.asyncGetLastApprovedTransaction(listener) {
            servicePagCommand.getLastApprovedTransaction(true)
        }
    }

    override fun asyncIsAuthenticated(isActivatedListener: ValraLioIsActivatedListener) {
        asyncMethods.asyncIsAuthenticated(isActivatedListener) {
            servicePagCommand.isAuthenticated(true)
        }
    }

    override fun asyncReadNFC(cardData: ValraLioNearFieldCardData, listener: ValraLioNFCListener) {
        asyncMethods.asyncReadNFC(listener) {
            readFromNFCCard(cardData)
        }
    }

    /**
     * The caller's listener goes only to asyncMethods. The service gets the printerListener field,
     * which in this class only doAsyncPayment and doAsyncVoidPayment assign.
     */
    override fun asyncReprintCustomerReceipt(listener: ValraLioPrinterListener) {
        asyncMethods.asyncReprintCustomerReceipt(listener) {
            servicePagCommand.reprintCustomerReceipt(eventListener, printerListener, true)
        }
    }

    override fun asyncReprintEstablishmentReceipt(listener: ValraLioPrinterListener) {
        asyncMethods.asyncReprintEstablishmentReceipt(listener) {
            servicePagCommand.reprintStablishmentReceipt(eventListener, printerListener, true)
        }
    }

    override fun asyncSetStyles(styleData: ValraLioStyleData, listener: ValraLioSetStylesListener) {
        // The style is applied together with printerLayout, the same layout later passed to
        // payment and void.
        asyncMethods.asyncSetStyle(listener) {
            servicePagCommand.setStyleData(styleData, printerLayout, true)
        }
    }

    override fun asyncWriteNFC(cardData: ValraLioNearFieldCardData, listener: ValraLioNFCListener) {
        asyncMethods.asyncWriteNFC(listener) {
            writeToNFCCard(cardData)
        }
    }

    override fun disposeSubscriber() {
        asyncMethods.disposeSubscriber()
    }

    override fun doAsyncApduCommand(command: ByteArray, dataLength: Int, listener: ValraLioAPDUCmdExchangeListener) {
        // Bytes and dataLength are handed to apduCommand unchanged.
        asyncMethods.asyncApduCommand(listener) {
            apduCommand(command, dataLength)
        }
    }

    override fun doAsyncInitializeAndActivatePinpad(activationData: ValraLioActivationData,
                                                    listener: ValraLioActivationListener) {
        eventListener = getEventListener(listener)
        asyncMethods.doAsyncInitializeAndActivatePinpad(listener) {
            servicePagCommand.initializeAndActivatePinpad(
                    activationData,
                    eventListener,
                    true
            )
        }
    }

    override fun doAsyncPayment(paymentData: ValraLioPaymentData, listener: ValraLioPaymentListener) {
        eventListener = getEventListener(listener)
        // Both adapters wrap the same payment listener, so progress events and print results all
        // arrive at one object.
        printerListener = getPrinterListener(listener)
        asyncMethods.doAsyncPayment(listener) {
            servicePagCommand.doPayment(paymentData, eventListener, printerListener, printerLayout, true) {
                // The service returns a connection through this trailing callback, and it is
                // stored in paymentConnection for later use by the base class.
                paymentConnection = it
            }
        }
    }

    override fun doAsyncVoidPayment(voidData: ValraLioVoidData, listener: ValraLioPaymentListener) {
        eventListener = getEventListener(listener)
        printerListener = getPrinterListener(listener)
        asyncMethods.doAsyncVoidPayment(listener) {
            // Unlike doPayment, no connection callback is passed here, so paymentConnection keeps
            // whatever value it had before.
            servicePagCommand.voidPayment(voidData, eventListener, printerListener, printerLayout, true)
        }
    }
}
