/*
 * Lets a caller block on the asynchronous message exchange: the caller waits in awaitLatch while
 * the main-thread handler fills in either a result or a CodedException and then counts the latch
 * down in onPostOperation. Subclasses set their values in handleOperationResult, which runs first,
 * so both are visible once the latch opens. Waiting on the main thread would block the handler
 * that opens it.
 */
package app.service.connection

import android.content.Intent
import android.os.Bundle
import android.os.Message
import errors.CodedException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import valralio.Logger

abstract class SynchronousServiceConnection(
    message: Message,
    appSignalReceiver: AppSignalReceiver? = null
) : MessageServiceConnection(message) {

    /**
     * The latch has a single count, so the first post-operation message releases all waiters and
     * any later ones change nothing.
     */
    val latch: CountDownLatch by lazy { CountDownLatch(1) }
    private var response: CodedException? = null
    /**
     * getResult throws until setResult has been called, and error replies never call it.
     */
    private lateinit var result: Any

    override fun onPostOperation(message: Message) {
        super.onPostOperation(message)
        latch.countDown()
    }

    override fun onUpdate(message: Message) {
        val intent = message.obj as? Intent
        if (intent != null) {
            if (intent.action == "br.com.obnelia.pagseguro.PLUG_PAG_UPDATE_ACTION") {
                val msg = intent.getStringExtra("PP_MESSAGE") ?: ""
                val action = intent.getStringExtra("PP_ACTION")

                // The update message is recognised but not forwarded anywhere
                when {
                    action == "PP_ACTION_UPDATE_MESSAGE" -> {
                    }
                }
            }
        }
        super.onUpdate(message)
    }

    fun awaitLatch(seconds: Int) {
        try {
            // An already interrupted thread does not wait at all. A positive value bounds the
            // wait: for example, 30 waits at most 30 seconds and then returns even if no reply
            // came. Zero or less waits with no limit.
            if (!Thread.currentThread().isInterrupted) {

                if (seconds > 0) {
                    latch.await(seconds.toLong(), TimeUnit.SECONDS)
                } else {
                    latch.await() // Aguarda o countdown
                }
            } else {
                Logger.log("Current thread is already interrupted")
            }
        } catch (ex: InterruptedException) {
            // The interrupt is logged and kept on the thread for the caller to see.
            Logger.logError("Error to interrupt SynchronousServiceConnection", ex)
            Thread.currentThread().interrupt()
        }
    }

    fun storeResponse(extra: Bundle) {
        response = CodedException(
            extra.getString("PP_MESSAGE") ?: "",
            extra.getString("PP_ERROR_CODE") ?: ""
        )
    }

    fun getResponse(): CodedException? {
        return response
    }

    fun hasErrorCode(extra: Bundle): Boolean {
        // Only the presence of the key matters, so an error code mapped to null still counts as an
        // error.
        return extra.containsKey("PP_ERROR_CODE")
    }

    fun getResult(): Any {
        return result
    }

    fun setResult(result: Any) {
        this.result = result
    }
}
