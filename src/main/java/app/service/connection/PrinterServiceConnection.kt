/*
 * Reads the reply to a print request into a PrinterResult, or stores a CodedException when the
 * reply carries an error code. Either one can be read after onPostOperation releases a caller
 * blocked in awaitLatch.
 */
package app.service.connection

import android.content.Intent
import android.os.Bundle
import android.os.Message
import result.PrinterResult
import valralio.Logger

class PrinterServiceConnection(message: Message) : SynchronousServiceConnection(message) {

    override fun handleOperationResult(message: Message) {
        val intent = message.obj as? Intent
        if (intent != null && intent.action == "br.com.obnelia.pagseguro.PLUG_PAG_POST_OPERATION_ACTION") {
            Logger.log("[PrinterServiceConnection] Decrementing latch")
            val extras = intent.extras

            if (extras == null) {
                Logger.log("PrinterServiceConnection - [Error] empty intent")
            }

            if (hasErrorCode(extras ?: Bundle())) {
                storeResponse(extras ?: Bundle())
                return
            }

            val result = parsePrinterResult(extras ?: Bundle())
            setResult(result)
        }
    }

    fun parsePrinterResult(bundle: Bundle): PrinterResult {

        // The errorCode field here comes from PP_PRINTER_ERROR_CODE in a success reply, apart from
        // PP_ERROR_CODE, which sends the reply to storeResponse. Absent ints read as 0 and absent
        // strings as null.
        return PrinterResult(
            result = bundle.getInt("PP_PRINTER_RESULT"),
            message = bundle.getString("PP_PRINTER_MESSAGE"),
            errorCode = bundle.getString("PP_PRINTER_ERROR_CODE"),
            steps = bundle.getInt("PP_PRINTER_STEP")
        )
    }
}
