/*
 * Receives print-listener broadcasts and forwards them to one listener held in the companion.
 * onReceive checks the intent action and then takes one of two paths. On the print path it
 * rebuilds a ValraLioTransactionResult from the intent extras and calls onPrint with a callback
 * object. On any other path it calls onError with a ValraLioException built from the error extras.
 * The callback lets the listener answer by calling doPrintAction on a wrapper with one of four
 * ValraLioExtras codes. printListener must be set before a broadcast arrives; while it is null,
 * each event is dropped without notice.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.RemoteException
import br.com.obnelia.pagseguro.plugpagservice.wrapper.IValraLioWrapper
import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioExtras
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioTransactionResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.exception.ValraLioException
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.toCardIssuerNationality
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.ValraLioPrintActionListener

/**
 * The class is open so it can be subclassed. Every instance reads the same companion
 * printListener, so all receivers deliver to one listener.
 */
open class ValraLioPrintActionReceiver: BroadcastReceiver() {

    companion object {
        /**
         * onReceive only acts when the intent action equals this string exactly; intents with any
         * other action are ignored.
         */
        const val ACTION_PRINT_LISTENER: String = "br.com.obnelia.pagseguro.plugpagservice.PRINT_LISTENER"

        /**
         * This is shared mutable state for the whole process. Assigning a new listener replaces
         * the previous one, and null turns delivery off.
         */
        var printListener: ValraLioPrintActionListener? = null

        /**
         * Each call creates a new stateless object. Every method only maps its call to a
         * print-action code, and only sendSMS passes an extra argument.
         */
        private fun getOnFinishValraLioPrintActions(): ValraLioPrintActionListener.OnFinishValraLioPrintActions {
            return object: ValraLioPrintActionListener.OnFinishValraLioPrintActions {
                @Throws(RemoteException::class)
                override fun showPopup(wrapper: IValraLioWrapper) {
                    wrapper.doPrintAction(ValraLioExtras.PRINT_ACTION_SHOW_POPUP)
                }

                @Throws(RemoteException::class)
                override fun doNothing(wrapper: IValraLioWrapper) {
                    wrapper.doPrintAction(ValraLioExtras.PRINT_ACTION_NOTHING)
                }

                @Throws(RemoteException::class)
                override fun doPrint(wrapper: IValraLioWrapper) {
                    wrapper.doPrintAction(ValraLioExtras.PRINT_ACTION_PRINT)
                }

                @Throws(RemoteException::class)
                override fun sendSMS(wrapper: IValraLioWrapper, phoneNumber: String) {
                    // The phone number is sent as a second argument alongside the SMS action code;
                    // the other three actions send the code alone.
                    wrapper.doPrintAction(ValraLioExtras.PRINT_ACTION_SMS, phoneNumber)
                }
            }
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        try {
            // When the intent is null or has another action, the method returns without calling
            // the listener.
            if (intent != null && intent.action == ACTION_PRINT_LISTENER) {
                // When extras is null, control falls to the else branch, and onError receives an
                // empty message and an empty code.
                val extras = intent.extras

                // PRINT_ACTION_ON_PRINT carries a transaction to print; anything else is reported as an error
                if (extras != null && extras.getInt("PP_ACTION") == ValraLioExtras.PRINT_ACTION_ON_PRINT) {

                    val transactionResult: ValraLioTransactionResult = ValraLioTransactionResult(
                        extras.getString("PP_MESSAGE"),
                        extras.getString("PP_ERROR_CODE"),
                        extras.getString("PP_TRANSACTION_CODE"),
                        extras.getString("PP_TRANSACTION_ID"),
                        extras.getString("PP_DATE"),
                        extras.getString("PP_TIME"),
                        extras.getString("PP_HOST_NSU"),
                        extras.getString("PP_CARD_BRAND"),
                        extras.getString("PP_CARD_BIN"),
                        extras.getString("PP_CARD_HOLDER"),
                        extras.getString("PP_USER_REFERENCE"),
                        extras.getString("PP_TERMINAL_SN"),
                        extras.getString("PP_AMOUNT"),
                        extras.getString("PP_ACCOUNT_BALANCE"),
                        extras.getString("PP_CARD_APPLICATION"),
                        extras.getString("PP_LABEL"),
                        extras.getString("PP_CARD_HOLDER_NAME"),
                        extras.getString("PP_CARD_HOLDER_NAME_EXT"),
                        extras.getInt("PP_CARD_ISSUER_NATIONALITY").toCardIssuerNationality(),
                        extras.getInt("PP_RESULT"),
                        extras.getString("PP_READER_MODEL"),
                        extras.getString("PP_NSU"),
                        extras.getString("PP_AUTO_CODE"),
                        extras.getChar("PP_INSTALLMENTS").code,
                        extras.getInt("PP_ORIGINAL_AMOUNT"),
                        extras.getString("PP_BUYER_NAME"),
                        extras.getString("PP_PAYMENT_TYPE", "0")?.toInt() ?: 0,
                        extras.getString("PP_TYPE_TRANSACTION"),
                        extras.getString("PP_APP_IDENTIFICATION"),
                        extras.getString("PP_CARD_HASH"),
                        extras.getString("PRE_AUTO_DUE_DATE"),
                        extras.getString("PP_PRE_AUTO_ORIGINAL_AMOUNT"),
                        extras.getInt("PP_USER_REGISTERED", 0),
                        extras.getString("PP_ACCUMULATED_VALUE"),
                        extras.getString("PP_CONSUMER_IDENTIFICATION"),
                        extras.getString("PP_CURRENT_BALANCE"),
                        extras.getString("PP_CONSUMER_PHONE_NUMBER"),
                        extras.getString("PP_DYNAMIC_MSG_LIST_DATA"),
                        extras.getString("PP_PARTIAL_PAY_AUTHORIZED_AMOUNT"),
                        extras.getString("PP_PARTIAL_PAY_REMAINING_AMOUNT"))


                    // The shared field is read once into a local, so a reassignment from elsewhere
                    // cannot change which listener receives this event.
                    val listener = printListener
                    // If PP_PHONE_NUMBER is missing, the listener receives an empty string rather
                    // than null.
                    listener?.onPrint(
                            extras.getString("PP_PHONE_NUMBER", ""),
                            transactionResult,
                            getOnFinishValraLioPrintActions()
                    )

                } else {
                    // The error path reads printListener the same way, so a null listener drops
                    // the error as well.
                    val listener = printListener
                    listener?.onError(ValraLioException(
                            extras?.getString("PP_ERROR_MESSAGE") ?: "",
                            extras?.getString("PP_ERROR_CODE") ?: ""))

                }
            }
        } catch (ex: ValraLioException) {
            // Only ValraLioException is caught; a non-numeric PP_PAYMENT_TYPE raises
            // NumberFormatException, which escapes onReceive.
            Logger.log("Exception on ${javaClass.simpleName}", ex)
        }
    }
}
