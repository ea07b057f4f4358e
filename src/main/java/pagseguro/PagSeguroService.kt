/*
 * Wraps one ValraLio instance to run terminal onboarding, authentication checks, installment
 * calculation, file printing, payments and aborts. Payment, abort and progress outcomes become
 * maps with an "event" key, which emitEvent posts to the main looper and forwards to the Flutter
 * EventSink set through setEventSink. Onboarding and authentication report through callbacks that
 * are also posted to the main thread. An AtomicBoolean blocks overlapping payments: startPayment
 * claims it, abort acts only while it is set, and both release it in finally. Prints run one at a
 * time on a single-thread executor, while payments, aborts, onboarding and auth checks each start
 * a new Thread.
 */
package pagseguro

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLio
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioEventData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioEventListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioPaymentData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioPrintResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioPrinterData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioPrinterListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioTransactionResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.exception.ValraLioException
import io.flutter.plugin.common.EventChannel.EventSink
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Serviço responsável por isolar toda a comunicação direta com o SDK ValraLio.
 * Mantém referências únicas por instância e centraliza o fluxo assíncrono.
 */
class PagSeguroService(private val context: Context) {

    /**
     * Event names sent as the "event" value of each emitted map; the receiver can tell outcomes
     * apart only by these strings.
     */
    companion object {
        private const val TAG = "PagSeguroService"

        private const val EVENT_PAYMENT_RESULT = "PAYMENT_RESULT"
        private const val EVENT_PAYMENT_PROGRESS = "PAYMENT_PROGRESS"
        private const val EVENT_PAYMENT_BUSY = "PAYMENT_BUSY"
        private const val EVENT_PAYMENT_EXCEPTION = "PAYMENT_EXCEPTION"
        private const val EVENT_PAYMENT_ABORTED = "PAYMENT_ABORTED"
        private const val EVENT_PAYMENT_ABORT_ERROR = "PAYMENT_ABORT_ERROR"
        private const val EVENT_PAYMENT_ABORT_IGNORED = "PAYMENT_ABORT_IGNORED"
    }
    /**
     * Single SDK instance built from the application context, shared by every method, so each
     * listener setter replaces whatever listener was registered before.
     */
    private val valraLio = ValraLio(context.applicationContext)
    /**
     * Set only by a successful compareAndSet in startPayment, and cleared in finally by either the
     * payment thread or an abort thread.
     */
    private val inProgress = AtomicBoolean(false)
    /**
     * One worker thread, so print jobs run one at a time in submission order.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    
    /**
     * Read inside runnables posted to the main thread; when it is null, emitted events are
     * silently dropped.
     */
    private var eventSink: EventSink? = null

    /**
     * Onboarding do terminal.
     * Executado em background.
     */
    fun startOnboardingAsync(onResult: (success: Boolean) -> Unit) {
        // Each call starts a new thread; the callback gets true only if startOnBoarding returned
        // without throwing, and it is always posted to run on the main thread.
        Thread {
            try {
                Log.i(TAG, "Iniciando processo de onboarding do terminal")
                valraLio.startOnBoarding()
                mainHandler.post { onResult(true) }
            } catch (e: Exception) {
                Log.e(TAG, "Erro no onboarding", e)
                mainHandler.post { onResult(false) }
            }
        }.start()
    }

    /**
     * Checa autenticação em background; o resultado é entregue na main thread.
     */
    fun startAuthenticationCheck(callback: (Boolean) -> Unit) {
        // Any exception is reported as false, so the callback cannot tell an SDK failure from a
        // terminal that is simply not authenticated.
        Thread {
            try {
                val authenticated = valraLio.isAuthenticated()
                Log.d(TAG, "isAuthenticated -> $authenticated")
                mainHandler.post { callback(authenticated) }
            } catch (e: Exception) {
                Log.e(TAG, "Erro em isAuthenticated", e)
                mainHandler.post { callback(false) }
            }
        }.start()
    }

    /**
     * Calcula parcelas via ValraLio
     */
    fun calculateInstallments(
        amount: Int,
        installmentType: Int
    ): List<Map<String, Any?>> {

        // Runs on the caller's thread with no try/catch, so SDK exceptions reach the caller and a
        // slow SDK call blocks it.
        Log.d(TAG, "Calculando parcelas -> amount=$amount, installmentType=$installmentType")

        // The SDK takes the amount as text; 1500 becomes "1500" with no decimal formatting
        // applied.
        val result = valraLio.calculateInstallments(
            amount.toString(),
            installmentType
        )

        // Each installment becomes a plain map of quantity, amount and total so it can cross the
        // platform channel; an empty SDK result gives an empty list.
        val mapped = result.map {
            mapOf(
                "quantity" to it.quantity,
                "amount" to it.amount,
                "total" to it.total
            )
        }

        Log.d(TAG, "Parcelas calculadas -> $mapped")
        return mapped
    }


    /**
     * printFile — agendado para background, com logs completos.
     */
    fun printFile(path: String) {
        // Returns at once; success or failure is only logged and is never reported to the caller
        // or the event sink.
        Log.i(TAG, "PRINT FILE CHAMADO path = $path")

        executor.execute {
            try {
                // Print via arquivo
                val printerData = ValraLioPrinterData(path, 4, 20)

                // The listener is replaced on the shared ValraLio instance before every print, so
                // the latest job's listener is the one in effect.
                valraLio.setPrinterListener(object : ValraLioPrinterListener {

                    override fun onSuccess(result: ValraLioPrintResult) {
                        Log.i(TAG, "Impressão concluída com sucesso (listener)")
                    }

                    override fun onError(result: ValraLioPrintResult) {
                        Log.e(
                            TAG,
                            "Erro de impressão (listener): ${result.message}, code=${result.errorCode}"
                        )
                    }
                })

                Log.i(TAG, "INICIANDO IMPRESSÃO")
                // The returned result is checked against RET_OK, and the listener may also fire;
                // both paths only log.
                val result: ValraLioPrintResult =
                    valraLio.printFromFile(printerData)

                // LOG COMPLETO DO RESULTADO
                if (result.result == ValraLio.RET_OK) {
                    Log.i(TAG, "Impressão iniciada com sucesso")
                } else {
                    Log.e(
                        TAG,
                        "Erro no retorno printFromFile: ${result.message}, code=${result.errorCode}"
                    )
                }

            } catch (e: ValraLioException) {
                Log.e(TAG, "Erro ValraLioException: ${e.message}", e)
            } catch (e: Exception) {
                Log.e(TAG, "Erro inesperado na impressão", e)
            }
        }
    }

    /**
     * Inicia pagamento
     */
    fun startPayment(
        type: Int,
        amount: Int,
        installmentType: Int,
        installments: Int,
        userReference: String,
        partialPay: Boolean
    ) {

        // compareAndSet checks and claims the flag in one atomic step, so two concurrent calls
        // cannot both start a payment; the one that loses gets a PAYMENT_BUSY event instead of an
        // exception.
        if (!inProgress.compareAndSet(false, true)) {
            Log.w(TAG, "Tentativa de iniciar pagamento enquanto outro está em andamento")

            emitEvent(
                mapOf(
                    "event" to EVENT_PAYMENT_BUSY,
                    "errorCode" to "BUSY",
                    "message" to "Já existe uma transação em andamento"
                )
            )
            return
        }

        Log.i(
            TAG,
            "Iniciando pagamento -> type=$type, amount=$amount, installments=$installments, installmentType=$installmentType"
        )

        Thread {
            try {
                // printReceipt and isCarne are fixed to false here; the other arguments pass
                // through unchanged.
                val data = ValraLioPaymentData(
                    type,
                    amount,
                    installmentType,
                    installments,
                    userReference,
                    printReceipt = false,
                    partialPay = partialPay,
                    isCarne = false
                )

                // Blocks this thread until the SDK returns; in the meantime, progress arrives
                // through the event listener registered in setEventSink.
                val result: ValraLioTransactionResult = valraLio.doPayment(data)

                Log.i(
                    TAG,
                    "Pagamento finalizado -> code=${result.errorCode}, message=${result.message}, transaction=${result.transactionCode}"
                )

                // Any result returned without an exception is emitted as PAYMENT_RESULT, so the
                // receiver must inspect errorCode to tell outcomes apart.
                emitEvent(
                    mapOf(
                        "event" to EVENT_PAYMENT_RESULT,
                        "errorCode" to result.errorCode,
                        "message" to result.message,
                        "transactionCode" to result.transactionCode,
                        "amount" to result.amount,
                        "cardBrand" to result.cardBrand,
                        "nsu" to result.nsu,
                        "pixTxIdCode" to result.pixTxIdCode
                    )
                )

            } catch (e: Exception) {

                Log.e(TAG, "Exceção durante o pagamento", e)

                emitEvent(
                    mapOf(
                        "event" to EVENT_PAYMENT_EXCEPTION,
                        "errorCode" to "EXCEPTION",
                        "message" to (e.localizedMessage ?: e.toString())
                    )
                )

            } finally {
                // Released in finally so that a payment that throws cannot leave later calls
                // reporting busy.
                inProgress.set(false)
            }

        }.start()
    }

    /**
     * Only reads the flag and does not claim it; the abort runs on its own thread while the
     * payment thread may still be blocked in doPayment.
     */
    fun abort() {
        // With no payment flagged, nothing is sent to the SDK and a PAYMENT_ABORT_IGNORED event is
        // emitted instead.
        if (!inProgress.get()) {
            Log.w(TAG, "Abort solicitado mas nenhuma transação está em andamento")

            emitEvent(
                mapOf(
                    "event" to EVENT_PAYMENT_ABORT_IGNORED,
                    "message" to "Nenhuma transação ativa para abortar"
                )
            )
            return
        }

        Log.w(TAG, "Abortando transação em andamento")

        Thread {
            try {
                valraLio.abort()
                Log.i(TAG, "Abort concluído com sucesso")

                emitEvent(
                    mapOf(
                        "event" to EVENT_PAYMENT_ABORTED,
                        "message" to "Transação abortada pelo usuário"
                    )
                )

            } catch (e: Exception) {
                Log.e(TAG, "Erro ao abortar transação", e)

                emitEvent(
                    mapOf(
                        "event" to EVENT_PAYMENT_ABORT_ERROR,
                        "message" to (e.localizedMessage ?: e.toString())
                    )
                )

            } finally {
                // Clears the flag whether the SDK abort succeeded or threw.
                inProgress.set(false)
            }
        }.start()
    }

    /**
     * Configura o listener de eventos do ValraLio para começar a receber progresso.
     */
    fun setEventSink(sink: EventSink?) {
        // Stored before the listener is registered, so progress events emitted right away already
        // find the sink.
        eventSink = sink
        if (sink != null) {
            Log.d(TAG, "EventSink registrado, começando a ouvir eventos do ValraLio")
            // Registers a new listener for every non-null sink, replacing any earlier one on the
            // shared instance; a null customMessage is sent as an empty string.
            valraLio.setEventListener(object : ValraLioEventListener {
                override fun onEvent(data: ValraLioEventData) {
                    emitEvent(
                        mapOf(
                            "event" to EVENT_PAYMENT_PROGRESS,
                            "eventCode" to data.eventCode,
                            "message" to (data.customMessage ?: "")
                        )
                    )
                }
            })
        } else {
            // The SDK listener stays registered, so its events still reach emitEvent but are
            // dropped because the sink is now null.
            Log.d(TAG, "EventSink removido, parando de ouvir eventos")
        }
    }

    /**
     * Declared after the methods that use it, but property initializers run during construction,
     * so it is ready before any method can be called.
     */
    private val mainHandler = Handler(Looper.getMainLooper()) // garante envio na main thread

    /**
     * Posting defers the sink lookup to the main thread, so delivery uses the sink current at that
     * moment rather than the one at emit time; callers may be on any thread.
     */
    private fun emitEvent(map: Map<String, Any?>) {
        mainHandler.post {
            eventSink?.success(map)
        }
    }
}
