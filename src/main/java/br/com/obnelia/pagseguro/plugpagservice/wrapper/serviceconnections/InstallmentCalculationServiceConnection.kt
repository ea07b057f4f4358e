/*
 * Collects the installment options from the post-operation reply as an array of strings. The array
 * is empty rather than null whenever the extras, the key or its value is missing.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections

import android.content.Intent
import android.os.Bundle
import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger

internal class InstallmentCalculationServiceConnection(message: Message) : SynchronousServiceConnection<Array<String>>(message) {

    override fun handleMessage(message: Message?) {
        val intent = message?.obj as Intent
        if (intent.action == "br.com.obnelia.pagseguro.PLUG_PAG_POST_OPERATION_ACTION") {
            Logger.log(String.format("[%s] Decrementing latch", InstallmentCalculationServiceConnection::class.java.simpleName))
            // Missing extras become an empty Bundle, so the key check below takes the empty-array
            // branch.
            var bundle = intent.extras?: Bundle()

            if (bundle.containsKey("PP_INSTALLMENTS")) {
                Logger.log(String.format("Bundle contains '%s' key", "PP_INSTALLMENTS"))

                // The key can be present with a null value or a value that is not a string array;
                // getStringArray then returns null, and the elvis operator stores an empty array
                // instead.
                result = bundle.getStringArray("PP_INSTALLMENTS")?: emptyArray()
            } else {
                Logger.log(String.format("Bundle doesn't contains '%s' key. Returning empty array", "PP_INSTALLMENTS"))

                result = emptyArray()
            }
        }
    }

    companion object {
        fun newInstance(message: Message): InstallmentCalculationServiceConnection {
            return InstallmentCalculationServiceConnection(message)
        }
    }
}
