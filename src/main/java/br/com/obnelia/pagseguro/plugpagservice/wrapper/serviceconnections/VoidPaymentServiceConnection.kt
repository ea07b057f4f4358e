/*
 * A PaymentServiceConnection subtype that overrides nothing, so void operations inherit all
 * message handling from it. The subtype only adds a factory.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections

import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioEventListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioPrinterListener

/**
 * A payment service connection used for voiding payments.
 */
class VoidPaymentServiceConnection(message: Message,
                                   listener: ValraLioEventListener?,
                                   printerListener: ValraLioPrinterListener?): PaymentServiceConnection(message,
        listener,
        printerListener
) {

    companion object {
        /**
         * Unlike the technician factories, there are no default arguments here, so callers must
         * pass both listeners, even when they are null.
         */
        fun newInstance(message: Message,
                        listener: ValraLioEventListener?,
                        printerListener: ValraLioPrinterListener?): VoidPaymentServiceConnection {

            return VoidPaymentServiceConnection(message, listener, printerListener)
        }
    }
}
