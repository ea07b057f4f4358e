/*
 * Declares the asynchronous operations as a contract. Every method except disposeSubscriber takes
 * a listener and an operation lambda returning Any?. Each listener type belongs to one family of
 * related calls, so an implementation can route a call's outcome to the listener it was given.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.asyncplugpag

import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioPrinterListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.ValraLioAPDUCmdExchangeListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.ValraLioAbortListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.ValraLioActivationListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.ValraLioInstallmentsListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.ValraLioIsActivatedListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.ValraLioLastTransactionListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.ValraLioNFCListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.ValraLioPaymentListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.ValraLioSetStylesListener

interface ValraLioAsyncContract {
    fun doAsyncInitializeAndActivatePinpad(listener: ValraLioActivationListener, operation: () -> Any?)
    /**
     * doAsyncVoidPayment and doAsyncPayment share ValraLioPaymentListener, so a listener alone
     * does not tell whether a payment or a void was run.
     */
    fun doAsyncVoidPayment(listener: ValraLioPaymentListener, operation: () -> Any?)
    fun doAsyncPayment(listener: ValraLioPaymentListener, operation: () -> Any?)
    /**
     * asyncAbort and asyncAbortNFC share ValraLioAbortListener. asyncReadNFC and asyncWriteNFC
     * share ValraLioNFCListener.
     */
    fun asyncAbort(listener: ValraLioAbortListener, operation: () -> Any?)
    /**
     * The parameter here is named isActivatedListener, not listener, so callers using named
     * arguments must use that name.
     */
    fun asyncIsAuthenticated(isActivatedListener: ValraLioIsActivatedListener, operation: () -> Any?)
    fun asyncCalculateInstallments(listener: ValraLioInstallmentsListener, operation: () -> Any?)
    /**
     * Shares ValraLioInstallmentsListener with asyncCalculateInstallments.
     */
    fun asyncCalculateInstallmentsWithTotalAmount(listener: ValraLioInstallmentsListener, operation: () -> Any?)
    fun asyncGetLastApprovedTransaction(listener: ValraLioLastTransactionListener, operation: () -> Any?)
    fun asyncApduCommand(listener: ValraLioAPDUCmdExchangeListener, operation: () -> Any?)
    /**
     * Shares ValraLioActivationListener with doAsyncInitializeAndActivatePinpad.
     */
    fun asyncDeactivate(listener : ValraLioActivationListener, operation: () -> Any?)
    fun asyncSetStyle(listener : ValraLioSetStylesListener, operation: () -> Any?)
    /**
     * Both reprint methods share ValraLioPrinterListener, which is imported from the wrapper
     * package rather than the listeners package.
     */
    fun asyncReprintEstablishmentReceipt(listener : ValraLioPrinterListener, operation: () -> Any?)
    fun asyncReprintCustomerReceipt(listener : ValraLioPrinterListener, operation: () -> Any?)
    fun asyncAbortNFC(listener: ValraLioAbortListener, operation: () -> Any?)
    fun asyncReadNFC(listener: ValraLioNFCListener, operation: () -> Any?)
    fun asyncWriteNFC(listener: ValraLioNFCListener, operation: () -> Any?)
    /**
     * This is the only member without a listener or an operation.
     */
    fun disposeSubscriber()
}
