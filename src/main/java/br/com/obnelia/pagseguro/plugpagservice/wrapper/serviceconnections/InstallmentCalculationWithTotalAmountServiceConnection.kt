/*
 * Extracts the list of installments with total amounts, sent as a Serializable, from the
 * post-operation reply. When the key is absent, the result is an empty list; replies with other
 * actions leave the result unset.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections

import android.content.Intent
import android.os.Bundle
import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioInstallment

/**
 * Handle the messages responses from the valralio service
 * Reads the list of installments with total amount.
 */
internal class InstallmentCalculationWithTotalAmountServiceConnection(message: Message) : SynchronousServiceConnection<List<ValraLioInstallment>>(message) {

    override fun handleMessage(message: Message?) {
        val intent = message?.obj as Intent
        if (intent.action == "br.com.obnelia.pagseguro.PLUG_PAG_POST_OPERATION_ACTION") {
            Logger.log(String.format("[%s] Decrementing latch", InstallmentCalculationWithTotalAmountServiceConnection::class.java.simpleName))
            // Missing extras become an empty Bundle, so the code falls through to the empty-list
            // branch.
            var bundle = intent.extras?: Bundle()

            if (bundle.containsKey("PP_INSTALLMENTS_WITH_TOTAL_AMOUNT")) {
                Logger.log(String.format("Bundle contains '%s' key", "PP_INSTALLMENTS_WITH_TOTAL_AMOUNT"))

                // getSerializable returns the stored object as it is. The cast to a non-null List
                // throws when the stored value is null or not a List, and the element type is not
                // checked by the cast.
                result = bundle.getSerializable("PP_INSTALLMENTS_WITH_TOTAL_AMOUNT") as List<ValraLioInstallment>
            } else {
                Logger.log(String.format("Bundle doesn't contains '%s' key. Returning empty array", "PP_INSTALLMENTS"))

                // An empty list is stored rather than null, so callers always get a list once the
                // post-operation reply has been handled.
                result = mutableListOf()
            }
        }
    }

    companion object {
        fun newInstance(message: Message): InstallmentCalculationWithTotalAmountServiceConnection {
            return InstallmentCalculationWithTotalAmountServiceConnection(message)
        }
    }
}
