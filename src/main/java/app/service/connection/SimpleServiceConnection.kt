/*
 * Handles replies whose whole payload is the single PP_RESULT value. It stores that value untyped
 * as the result, or stores an error as a CodedException.
 */
package app.service.connection

import android.content.Intent
import android.os.Message
import valralio.Logger

class SimpleServiceConnection(
    message: Message
) : SynchronousServiceConnection(message) {

    override fun handleOperationResult(message: Message) {
        val intent = message.obj as? Intent
        if (intent != null && intent.action == "br.com.obnelia.pagseguro.PLUG_PAG_POST_OPERATION_ACTION") {
            Logger.log("[SimpleServiceConnection] Decrementing latch")
            val extras = intent.extras

            if (extras == null) {
                // Unlike the other connections, this returns without a result when extras is
                // missing, so getResult would then throw on the unset lateinit field.
                Logger.log("SimpleServiceConnection - [Error] empty intent")
                return
            }

            if (hasErrorCode(extras)) {
                storeResponse(extras)
                return
            }

            setResult(extras.get("PP_RESULT")!!)
        }
    }
}
