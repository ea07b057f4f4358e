package br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections

import android.content.Intent
import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLio
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioEventData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioEventListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioPrintResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioPrinterListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.connection.ValraLioLatch
import br.com.obnelia.pagseguro.plugpagservice.wrapper.exception.ValraLioException
import br.com.obnelia.pagseguro.plugpagservice.wrapper.metric.MetricResult

/**
 * A base class with a lock to operations that can be synchronous.
 *
 * @param message the message used to communicate with the service.
 * @param listener an event listener.
 * @param printerListener a printer listener.
 */
abstract class SynchronousServiceConnection<RESULT : Any>
    constructor (message: Message,
                 val listener: ValraLioEventListener? = null,
                 val printerListener: ValraLioPrinterListener? = null) : BaseServiceConnection(message) {

    /**
     * Saves the exception, if occurs.
     */
    var exception: ValraLioException? = null

    /**
     * The result of the operation, used by the user.
     */
    lateinit var result: RESULT

    /**
     * Used to store the metrics.
     */
    var metricResult = MetricResult()

    /**
     * The latch used to control the execution of the operation.
     */
    private val latch = ValraLioLatch()

    /**
     * Waits on the latch for up to [secondsTimeout] seconds.
     *
     * @param secondsTimeout timeout to wait for the wrapped service to answer.
     */
    fun await(secondsTimeout: Int = 0) {
        // Blocks the calling thread until onPostOperation releases the latch or the timeout
        // passes.
        latch.wait(secondsTimeout)
    }

    /**
     * Default operation to be executed on every service connection.
     * Fills the metric result and releases the latch.
     *
     * @param message a wrapped service message.
     */
    override fun onPostOperation(message: Message?) {
        super.onPostOperation(message)

        Logger.log("Generate default metric")

        // The cast throws if the message or its obj is null or not an Intent, so a missing message
        // fails here before the latch is released.
        val intent = message?.obj as Intent

        metricResult.apply {
            result = intent.extras?.get("PP_RESULT")?.toString() ?: ""
            errorCode = intent.extras?.getString("PP_ERROR_CODE")?: ""
            errorMessage = intent.extras?.getString("PP_MESSAGE")?: ""
            // Records whether a subclass assigned result before this point; reading result itself
            // would throw while it is still uninitialized.
            resultInitialized = this@SynchronousServiceConnection::result.isInitialized
        }

        Logger.log("Release wait service")
        // Release comes last so a caller blocked in await sees the metric fields already filled.
        latch.release()
    }

    /**
     * Default operation to be executed on every pre hand message in service connection.
     *
     * @param message a wrapped service message.
     */
    override fun onPreHandleMessage(message: Message?) {
        val intent = message?.obj as Intent
        // Only update intents reach the listeners; other actions pass straight to the base
        // handling.
        if (intent.action == "br.com.obnelia.pagseguro.PLUG_PAG_UPDATE_ACTION") {
            val msg = intent.getStringExtra("PP_MESSAGE") ?: ""
            // A missing code reads as -3, which differs from the -2 custom-message marker below.
            val code = intent.getIntExtra("PP_CODE", -3)
            val printResultMessage = intent.getStringExtra("PP_ERROR_MESSAGE")
            val printResult = intent.getIntExtra("PP_RESULT", 0)
            val printErrorCode = intent.getStringExtra("PP_ERROR_CODE")
            var event: ValraLioEventData? = null

            val action = intent.getStringExtra("PP_ACTION")
            if (action == "PP_ACTION_UPDATE_MESSAGE") {

                // -2 marks a custom message without an event code
                event = if (code == -2) {
                    ValraLioEventData(msg)

                } else {
                    ValraLioEventData(code, msg)
                }

                listener?.onEvent(event)

            } else {
                // Print updates without a step arrive as -1.
                val printStep =  intent.getIntExtra("PP_STEP", -1)
                val printEvent = ValraLioPrintResult(printResult, printResultMessage, printErrorCode, printStep)

                // Any nonzero print result, negative or positive, is reported as an error; only
                // RET_OK counts as success.
                if (printResult != ValraLio.RET_OK) {
                    printerListener?.onError(printEvent)

                } else{
                    printerListener?.onSuccess(printEvent)
                }
            }
        }

        // The base handling runs after the listeners have been notified of the update.
        super.onPreHandleMessage(message)
    }
}
