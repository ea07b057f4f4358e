/*
 * Converts the post-operation broadcast for the pre-auto query into a result listing transactions,
 * or into an exception when the service reports an error code. Unlike the sibling connections it
 * uses a safe cast, so a null message or a non-Intent obj is simply ignored.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections

import android.content.Intent
import android.os.Bundle
import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioEventListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioPreAutoQueryResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioPrinterListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.exception.ValraLioException
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.toValraLioTransactionResult

open class ValraLioPreAutoQueryServiceConnection(
    message: Message,
    listener: ValraLioEventListener? = null,
    printerListener: ValraLioPrinterListener? = null
) : SynchronousServiceConnection<ValraLioPreAutoQueryResult>(message, listener, printerListener) {


    override fun handleMessage(message: Message?) {
        val intent = message?.obj as? Intent
        if (intent?.action == "br.com.obnelia.pagseguro.PLUG_PAG_POST_OPERATION_ACTION") {
            Logger.log(String.format("[%s] Decrementing latch", this::class.java.simpleName))
            // The !! cannot fail here because the action comparison above only matches when intent
            // is non-null.
            val bundle = intent!!.extras
            // A null bundle is not treated as an error. It falls to the else branch and yields a
            // result of (null, null, null, empty list).
            if (bundle != null && bundle.containsKey("PP_ERROR_CODE")) {
                exception = ValraLioException(bundle.getString("PP_MESSAGE") ?: "", bundle.getString("PP_ERROR_CODE") ?: "")
            } else {
                // Each nested Bundle becomes one transaction result via
                // toValraLioTransactionResult, and a missing list gives an empty list. A present
                // bundle without the result key reports 0 from getInt.
                val multiEcTxs = bundle?.getParcelableArrayList<Bundle>("PRE_AUTO_MULTI_EC_TRANSACTIONS")
                result = ValraLioPreAutoQueryResult(
                    bundle?.getInt("PRE_AUTO_MULTI_EC_RESULT"),
                    bundle?.getString("PRE_AUTO_MULTI_EC_MESSAGE"),
                    bundle?.getString("PRE_AUTO_MULTI_EC_ERROR_CODE"),
                    multiEcTxs?.map { it.toValraLioTransactionResult() } ?: emptyList()
                )
            }
        }
    }

    companion object {
        fun newInstance(message: Message, listener: ValraLioEventListener? = null, printerListener: ValraLioPrinterListener? = null): ValraLioPreAutoQueryServiceConnection {
            return ValraLioPreAutoQueryServiceConnection(message, listener, printerListener)
        }
    }
}
