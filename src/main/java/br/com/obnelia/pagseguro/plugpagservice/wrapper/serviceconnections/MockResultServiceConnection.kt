/*
 * Converts the post-operation reply into a ValraLioMockResult holding the result code and the
 * error code. A reply without extras only logs an error and leaves the result unset.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections

import android.content.Intent
import android.os.Bundle
import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioMockResult

internal open class MockResultServiceConnection(message: Message) : SynchronousServiceConnection<ValraLioMockResult>(message) {

    override fun handleMessage(message: Message?) {
        val intent = message?.obj as Intent
        var bundle: Bundle?
        if (intent.action == "br.com.obnelia.pagseguro.PLUG_PAG_POST_OPERATION_ACTION") {
            Logger.log(String.format("[%s] Decrementing latch", javaClass.simpleName))
            bundle = intent.extras
            // The run block yields Unit, which is not null, so the logging fallback runs only when
            // extras is null.
            bundle?.run {
                // An absent PP_RESULT reads as 0, and getString with a default returns "" when
                // PP_ERROR_CODE is missing or null.
                result = ValraLioMockResult(getInt("PP_RESULT"), getString("PP_ERROR_CODE", ""))
            } ?: run { Logger.log("MockResultServiceConnection - [Erro] intent vazia") }
        }
    }
}
