/*
 * Defines the callback contract for the print step after a transaction. onPrint receives the phone
 * number, the transaction result and an OnFinishValraLioPrintActions, whose methods carry out the
 * chosen follow-up against an IValraLioWrapper; onError receives failures as a ValraLioException.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners

import android.os.RemoteException

import br.com.obnelia.pagseguro.plugpagservice.wrapper.IValraLioWrapper
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioTransactionResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.exception.ValraLioException

interface ValraLioPrintActionListener {

    fun onPrint( phoneNumber: String, transactionResult: ValraLioTransactionResult, onFinishActions: OnFinishValraLioPrintActions )
    fun onError( exception: ValraLioException )

    interface OnFinishValraLioPrintActions {
        @Throws(RemoteException::class)
        fun sendSMS( wrapper: IValraLioWrapper, phoneNumber: String )
        @Throws(RemoteException::class)
        fun doPrint( wrapper: IValraLioWrapper )
        @Throws(RemoteException::class)
        fun showPopup( wrapper: IValraLioWrapper )
        @Throws(RemoteException::class)
        fun doNothing( wrapper: IValraLioWrapper )
    }
}
