/*
 * Presents the payment service and device features as blocking calls, and forwards each one
 * without adding logic of its own. Service operations go to servicePagCommand. NFC, printer,
 * system and user-profile calls go through tryOrThrowsValraLioException, so their failures come
 * back as exceptions. Deep-link and onboarding calls go straight to their wrappers. The listeners
 * and the custom printer layout are set through setters and read again on every call, so they must
 * be set before the operation that needs them. doPayment stores the connection that doPrintAction
 * later uses to send print actions to the service.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

import android.content.ComponentName
import android.content.Context
import android.os.RemoteException

import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.ValraLioBeepData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.ValraLioLedData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.ValraLioNFCAuth
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.ValraLioNFCAuthDirectly
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.ValraLioSimpleNFCData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.result.ValraLioCmdExchangeResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.result.ValraLioNFCInfosResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.result.ValraLioNFCInfosResultDirectly
import br.com.obnelia.pagseguro.plugpagservice.wrapper.deeplink.enums.DeepLink
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.buildMessage
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.createIntent
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.put
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.putPrintAction
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.ValraLioPrintActionListener

/**
 * Synchronous manager for access to Transactions and other ValraLio operations, with a
 * [ValraLioEventListener] is required to receive events and callbacks from the current operation.
 */
class ValraLio @JvmOverloads constructor(
    context: Context,
    metricListener: ((Any?) -> Unit)? = null
) :
    AsyncValraLio(context, metricListener) {
    /**
     * Performs the cancellation of the ongoing transaction. The ValraLio library is responsible for
     * the action of canceling the operation.
     *
     * @return [ValraLioAbortResult]
     */
    override fun abort() = servicePagCommand.abort(eventListener)

    /**
     * NFC calls go through tryOrThrowsValraLioException, so failures from wrapperNFC surface as an
     * exception rather than as a returned error code.
     */
    override fun abortNFC(): ValraLioNFCResult {
        return tryOrThrowsValraLioException { wrapperNFC.abortNFC() }
    }

    /**
     * The command bytes and dataLength are passed on unchanged. Nothing here checks dataLength
     * against command.size, so that check is left to wrapperNFC.
     */
    override fun apduCommand(command: ByteArray, dataLength: Int): ValraLioCmdExchangeResult {
        return tryOrThrowsValraLioException { wrapperNFC.apduCommand(command, dataLength) }
    }

    /**
     * The timeout is passed through untouched, and the Int status comes back exactly as wrapperNFC
     * returns it. A failure that wrapperNFC raises becomes a ValraLio exception instead of a
     * status code.
     */
    override fun authNFCCardDirectly(authData: ValraLioNFCAuth, timeout: Int): Int {
        return tryOrThrowsValraLioException {
            wrapperNFC.authNFCCardDirectly(authData, timeout)
        }
    }

    /**
     * The beep data is forwarded as is. Only a thrown failure is converted, and the returned
     * status code is not checked here.
     */
    override fun beep(beepData: ValraLioBeepData): Int {
        return tryOrThrowsValraLioException { wrapperNFC.beep(beepData) }
    }

    /**
     * Returns the service's array of strings for the given sale value as it is. The two-argument
     * overload further down returns typed ValraLioInstallment objects instead.
     */
    override fun calculateInstallments(saleValue: String): Array<String> =
        servicePagCommand.calculateInstallments(saleValue)

    /**
     * Not wrapped, so any failure while checking the permission reaches the caller unchanged.
     */
    override fun checkPermissionValraLioService(): Boolean =
        servicePagCommand.checkPermissionValraLioService()

    /**
     * Passes whichever eventListener was set last; if none was set, null goes to the service and
     * no events are delivered through this class.
     */
    override fun deactivate(activationData: ValraLioActivationData): ValraLioInitializationResult =
        servicePagCommand.deactivate(activationData, eventListener)

    override fun detectNfcCardDirectly(
        cardType: Int,
        timeout: Int
    ): ValraLioNFCInfosResultDirectly {
        // Both cardType and timeout are forwarded as given. The detection result object is built
        // by wrapperNFC.
        return tryOrThrowsValraLioException { wrapperNFC.detectNfcCardDirectly(cardType, timeout) }
    }

    /**
     * Not wrapped in any other way: the returned Int is wrapperNFC's own status value.
     */
    override fun detectNfcRemoveDirectly(detectRemove: ValraLioNFCDetectRemoveCard): Int {
        return tryOrThrowsValraLioException {
            wrapperNFC.detectNfcRemoveDirectly(
                detectRemove
            )
        }
    }

    /**
     * Payment-type operations pass three pieces of shared state: eventListener, printerListener
     * and printerLayout. Each call passes the values held when it starts.
     */
    override fun doEffectuatePreAuto(effectuatePreAutoData: ValraLioEffectuatePreAutoData): ValraLioTransactionResult =
        servicePagCommand.doEffectuatePreAuto(
            effectuatePreAutoData,
            eventListener,
            printerListener,
            printerLayout
        )

    /**
     * The trailing lambda saves the connection the service hands back into paymentConnection.
     * Until a doPayment call has delivered one, doPrintAction sends nothing.
     */
    override fun doPayment(paymentData: ValraLioPaymentData): ValraLioTransactionResult =
        servicePagCommand.doPayment(
            paymentData,
            eventListener,
            printerListener,
            printerLayout
        ) { paymentConnection = it }

    /**
     * Cancels a pre-authorization identified by both transactionId and transactionCode. Both
     * strings are forwarded without any checks here.
     */
    override fun doPreAutoCancel(
        transactionId: String,
        transactionCode: String
    ): ValraLioTransactionResult =
        servicePagCommand.doPreAutoCancel(
            transactionId,
            transactionCode,
            eventListener,
            printerListener,
            printerLayout
        )

    /**
     * This overload takes card-based pre-auth data. The keyed-in variant at the end of the class
     * has the same shape but takes ValraLioPreAutoKeyingData.
     */
    override fun doPreAutoCreate(valraLioPreAutoData: ValraLioPreAutoData): ValraLioTransactionResult =
        servicePagCommand.doPreAutoCreate(
            valraLioPreAutoData,
            eventListener,
            printerListener,
            printerLayout
        )

    /**
     * The RemoteException from send is not caught, so the caller must handle it. Unlike the NFC
     * calls, it is not converted into a ValraLio exception.
     */
    @Throws(RemoteException::class)
    override fun doPrintAction(action: Int, phoneNumber: String?) {
        // Builds an intent aimed at the SERVICE_PACKAGE_NAME/SERVICE_CLASS_NAME component, adds
        // appIdentification, the print action and the optional phone number, and wraps it in a
        // message tagged OPERATION_SET_PRINT_LISTENER. When paymentConnection is still null, the
        // safe call skips the send silently.
        paymentConnection?.send(
            ComponentName(SERVICE_PACKAGE_NAME, SERVICE_CLASS_NAME)
                .createIntent()
                .put(appIdentification)
                .putPrintAction(action, phoneNumber)
                .buildMessage(ValraLioCommand.OPERATION_SET_PRINT_LISTENER.value())
        )
    }

    /**
     * Takes no listeners and is not wrapped in tryOrThrowsValraLioException.
     */
    override fun getCardData(): ValraLioCardInfoResult = servicePagCommand.getCardData()

    /**
     * Passes both listeners but no printerLayout, unlike the pre-auth create and cancel calls.
     */
    override fun getKeyedInPreAutoData(valraLioPreAutoQueryData: ValraLioPreAutoQueryData): ValraLioTransactionResult =
        servicePagCommand.getKeyedInPreAutoData(
            valraLioPreAutoQueryData,
            eventListener,
            printerListener
        )

    /**
     * No listeners are passed, so this query reports through its return value only.
     */
    override fun getLastApprovedTransaction(): ValraLioTransactionResult =
        servicePagCommand.getLastApprovedTransaction()

    /**
     * Read from currentDevice on each call; nothing is cached here.
     */
    override fun getModel() = currentDevice.model

    /**
     * cardType is forwarded unchanged, and failures surface as a ValraLio exception.
     */
    override fun getNFCInfos(cardType: Int): ValraLioNFCInfosResult {
        return tryOrThrowsValraLioException { wrapperNFC.getNFCInfos(cardType) }
    }

    /**
     * The query data may be null and is passed on as null. How null is handled is up to
     * servicePagCommand.
     */
    override fun getPreAutoData(valraLioPreAutoQueryData: ValraLioPreAutoQueryData?): ValraLioTransactionResult =
        servicePagCommand.getPreAutoData(valraLioPreAutoQueryData, eventListener, printerListener)

    /**
     * Passes both listeners and returns the service's query result directly.
     */
    override fun getPreAutoList(): ValraLioPreAutoQueryResult {
        return servicePagCommand.getPreAutoList(eventListener, printerListener)
    }

    /**
     * Read from currentDevice on each call, like getModel.
     */
    override fun getSerialNumber() = currentDevice.serialNumber

    /**
     * Wrapped so service failures become a ValraLio exception, unlike hasSubAcquirer and the other
     * sub-acquirer calls, which are not wrapped.
     */
    override fun getSubAcquirerData(): ValraLioSubAcquirerResult =
        tryOrThrowsValraLioException { servicePagCommand.getSubAcquirerData() }

    /**
     * The only call to wrapperUserProfile. It is wrapped, so a failure while fetching the profile
     * becomes a ValraLio exception.
     */
    override fun getUserData(): ValraLioUserDataResult =
        tryOrThrowsValraLioException { wrapperUserProfile.getUserData() }

    override fun hasCapability(capability: Int): Boolean = servicePagCommand.hasCapability(capability)

    /**
     * The one-argument form calls the two-argument overload with OPERATION_NO_EXTRA_PARAMS as the
     * mode. For example, hasSoftwareCapability(op) gives the same answer as
     * hasSoftwareCapability(op, ValraLioCommand.OPERATION_NO_EXTRA_PARAMS.value()).
     */
    override fun hasSoftwareCapability(operation: Int): Boolean =
        hasSoftwareCapability(operation, ValraLioCommand.OPERATION_NO_EXTRA_PARAMS.value())

    override fun hasSubAcquirer() = servicePagCommand.hasSubAcquirer()

    /**
     * Only the eventListener is passed; activation does not use the printer listener or layout.
     */
    override fun initPagBankActivation(): ValraLioPagBankActivationResult =
        servicePagCommand.initPagBankActivation(eventListener)

    /**
     * Uses the same activation data type as deactivate, and both pass the current eventListener.
     */
    override fun initializeAndActivatePinpad(activationData: ValraLioActivationData): ValraLioInitializationResult =
        servicePagCommand.initializeAndActivatePinpad(
            activationData,
            eventListener
        )

    /**
     * Not wrapped, so its errors reach the caller in whatever form servicePagCommand reports them.
     */
    override fun initializeSubAcquirer(data: ValraLioSubAcquirerData): ValraLioInitializationResult =
        servicePagCommand.initializeSubAcquirer(data, eventListener)

    /**
     * This call and the authentication and busy checks below are plain pass-throughs, with no
     * listener and no exception wrapping.
     */
    override fun invalidateAuthentication() = servicePagCommand.invalidateAuthentication()

    override fun invalidateSubAcquirer() = servicePagCommand.invalidateSubAcquirer()

    override fun isAuthenticated() = servicePagCommand.isAuthenticated()

    override fun isServiceBusy() = servicePagCommand.isServiceBusy()

    /**
     * Returns wrapperNFC's Int status for the authentication; thrown failures are converted.
     */
    override fun justAuthNfcDirectly(valraLioNFCAuthDirectly: ValraLioNFCAuthDirectly): Int {
        return tryOrThrowsValraLioException {
            wrapperNFC.justAuthNfcDirectly(
                valraLioNFCAuthDirectly
            )
        }
    }

    /**
     * Printing from a file goes through wrapperPrinter. Neither printerListener nor printerLayout
     * is passed, so receipt-layout settings do not reach this call.
     */
    override fun printFromFile(printerData: ValraLioPrinterData): ValraLioPrintResult {
        return tryOrThrowsValraLioException { wrapperPrinter.printFromFile(printerData) }
    }

    /**
     * Unlike readNFCCardDirectly, this takes ValraLioNearFieldCardData and returns the full NFC
     * result type.
     */
    override fun readFromNFCCard(cardData: ValraLioNearFieldCardData): ValraLioNFCResult {
        return tryOrThrowsValraLioException {
            wrapperNFC.readFromNFCCard(
                cardData
            )
        }
    }

    /**
     * Takes the simpler ValraLioSimpleNFCData and returns an NFC result object, while
     * writeToNFCCardDirectly returns only an Int.
     */
    override fun readNFCCardDirectly(cardData: ValraLioSimpleNFCData): ValraLioNFCResult {
        return tryOrThrowsValraLioException {
            wrapperNFC.readNFCCardDirectly(
                cardData
            )
        }
    }

    /**
     * Wrapped so a failure from wrapperSystem becomes a ValraLio exception instead of escaping as a
     * raw error.
     */
    override fun reboot() = tryOrThrowsValraLioException { wrapperSystem.reboot() }

    /**
     * Deep-link changes are not wrapped, so wrapper failures are not converted into ValraLio
     * exceptions.
     */
    override fun removeDeeplink(deeplink: DeepLink) = wrapperDeepLink.removeDeeplink(deeplink)

    /**
     * The customer and establishment reprints both pass the two listeners but no printerLayout.
     */
    override fun reprintCustomerReceipt(): ValraLioPrintResult =
        servicePagCommand.reprintCustomerReceipt(eventListener, printerListener)

    override fun reprintStablishmentReceipt(): ValraLioPrintResult =
        servicePagCommand.reprintStablishmentReceipt(eventListener, printerListener)

    /**
     * Returns the service's Boolean as it is, with no listeners and no wrapping.
     */
    override fun sendReceiptSMS(smsData: ValraLioReceiptSMSData): Boolean =
        servicePagCommand.sendReceiptSMS(smsData)

    /**
     * The uri string is forwarded without any validation here.
     */
    override fun setDeeplink(
        deeplink: DeepLink,
        uri: String
    ) = wrapperDeepLink.setDeeplink(deeplink, uri)

    /**
     * Passing null clears the listener, and every later call then passes null as its event
     * listener.
     */
    override fun setEventListener(listener: ValraLioEventListener?) {
        this.eventListener = listener
    }

    /**
     * LED data is forwarded to wrapperNFC, and its Int status is returned.
     */
    override fun setLed(ledData: ValraLioLedData): Int {
        return tryOrThrowsValraLioException { wrapperNFC.setLed(ledData) }
    }

    /**
     * The stored layout is read by doPayment, the pre-auth calls, voidPayment and setStyleData. A
     * change affects only calls made after it.
     */
    override fun setValraLioCustomPrinterLayout(valraLioCustomPrinterLayout: ValraLioCustomPrinterLayout?) {
        printerLayout = valraLioCustomPrinterLayout
    }

    /**
     * The print-action listener is passed straight to the service with the current eventListener.
     * It is not stored in this class.
     */
    override fun setPrintActionListener(
        printListener: ValraLioPrintActionListener?
    ): ValraLioPrintActionResult =
        servicePagCommand.setPrintActionListener(eventListener, printListener)


    /**
     * Passing null clears the printer listener for every later operation that passes one.
     */
    override fun setPrinterListener(listener: ValraLioPrinterListener?) {
        this.printerListener = listener
    }

    /**
     * Style data is applied together with the currently stored printerLayout, so a layout set
     * afterwards is not included in this call.
     */
    override fun setStyleData(styleData: ValraLioStyleData): Boolean =
        servicePagCommand.setStyleData(styleData, printerLayout)

    /**
     * startNFCCardDirectly and stopNFCCardDirectly below form a start/stop pair on wrapperNFC.
     * Each returns its Int status, and thrown failures are converted.
     */
    override fun startNFCCardDirectly(): Int {
        return tryOrThrowsValraLioException { wrapperNFC.startNFCCardDirectly() }
    }

    /**
     * Forwarded to wrapperOnBoarding, with no listener and no wrapping.
     */
    override fun startOnBoarding() = wrapperOnBoarding.startOnBoarding()

    override fun stopNFCCardDirectly(): Int {
        return tryOrThrowsValraLioException { wrapperNFC.stopNFCCardDirectly() }
    }

    /**
     * Not wrapped; its result comes from servicePagCommand unchanged.
     */
    override fun updateRemoteConfig() = servicePagCommand.updateRemoteConfig()

    /**
     * Voids pass the same shared state as payments: eventListener, printerListener and
     * printerLayout.
     */
    override fun voidPayment(voidData: ValraLioVoidData): ValraLioTransactionResult =
        servicePagCommand.voidPayment(voidData, eventListener, printerListener, printerLayout)

    /**
     * Card-based write, mirroring readFromNFCCard, with the same exception wrapping.
     */
    override fun writeToNFCCard(cardData: ValraLioNearFieldCardData): ValraLioNFCResult {
        return tryOrThrowsValraLioException {
            wrapperNFC.writeToNFCCard(
                cardData
            )
        }
    }

    /**
     * Returns only wrapperNFC's Int status, not an NFC result object.
     */
    override fun writeToNFCCardDirectly(cardData: ValraLioSimpleNFCData): Int {
        return tryOrThrowsValraLioException {
            wrapperNFC.writeToNFCCardDirectly(
                cardData
            )
        }
    }

    /**
     * Calculates the [List] of [ValraLioInstallment] for the given [saleValue] and [installmentType].
     *
     */
    override fun calculateInstallments(
        saleValue: String,
        installmentType: Int
    ): List<ValraLioInstallment> =
        servicePagCommand.calculateInstallments(saleValue, installmentType)

    /**
     * Both operation and mode are forwarded; the one-argument overload above ends up here.
     */
    override fun hasSoftwareCapability(operation: Int, mode: Int): Boolean =
        servicePagCommand.hasSoftwareCapability(operation, mode)

    /**
     * Overload of doPreAutoCreate for keyed-in card data; the other overload takes
     * ValraLioPreAutoData.
     */
    override fun doPreAutoCreate(valraLioPreAutoKeyingData: ValraLioPreAutoKeyingData): ValraLioTransactionResult =
        servicePagCommand.doPreAutoCreate(
            valraLioPreAutoKeyingData,
            eventListener,
            printerListener,
            printerLayout
        )

    /**
     * Service component names, result codes and type constants shared by callers of this class.
     */
    companion object {
        const val ACTION_CHECK_PERMISSION: String = "br.com.obnelia.pagseguro.PERMISSIONS"
        const val ACTION_POST_OPERATION: String = "br.com.obnelia.pagseguro.PLUG_PAG_POST_OPERATION_ACTION"
        const val ACTION_PRE_OPERATION: String = "br.com.obnelia.pagseguro.PLUG_PAG_PRE_OPERATION_ACTION"
        const val ACTION_UPDATE: String = "br.com.obnelia.pagseguro.PLUG_PAG_UPDATE_ACTION"
        // Used together with SERVICE_PACKAGE_NAME in doPrintAction to build the ComponentName the
        // print-action message is sent to.
        const val SERVICE_CLASS_NAME: String = "br.com.obnelia.pagseguro.plugpagservice.payment.ValraLioService"
        const val SERVICE_PACKAGE_NAME: String = "br.com.obnelia.pagseguro.plugpagservice"
        const val SERVICE_PERMISSION_CLASS_NAME: String =
            "br.com.obnelia.pagseguro.plugpagservice.common.PermissionService"

        // A success code held as a string, unlike the integer RET_OK below.
        const val ERROR_CODE_OK: String = "0000"
        const val VALRALIO_UNKNOWN_ERROR_CODE: String = "PP9999"
        const val UNKNOWN_ERROR_CODE: Int = -9999
        const val UNKNOWN_ERROR_MESSAGE: String = "Erro desconhecido"

        // The installment type constants run from 1 to 3, and A_VISTA_INSTALLMENT_QUANTITY is 1.
        const val A_VISTA_INSTALLMENT_QUANTITY: Int = 1
        const val INSTALLMENT_TYPE_A_VISTA: Int = 1
        const val INSTALLMENT_TYPE_PARC_VENDEDOR: Int = 2
        const val INSTALLMENT_TYPE_PARC_COMPRADOR: Int = 3

        // Transaction type codes, numbered 1 to 8.
        const val TYPE_CREDITO: Int = 1
        const val TYPE_DEBITO: Int = 2
        const val TYPE_VOUCHER: Int = 3
        const val TYPE_QRCODE: Int = 4
        const val TYPE_PIX: Int = 5
        const val TYPE_PREAUTO_CARD: Int = 6
        const val TYPE_QRCODE_CREDITO: Int = 7
        const val TYPE_PREAUTO_KEYED: Int = 8

        // Void type codes: 1 for VOID_PAYMENT and 2 for VOID_QRCODE.
        const val VOID_PAYMENT: Int = 1
        const val VOID_QRCODE: Int = 2

        const val VALRALIO_PRE_PRINTING: Int = 0
        const val VALRALIO_ASYNC_CONFIRMATION: Int = 1
        const val VALRALIO_CDCVM: Int = 2
        const val VALRALIO_CRASHLOG_SENDING: Int = 3
        const val VALRALIO_GMT_OFFSET: Int = 4

        const val MIN_PRINTER_STEPS: Int = 70
        const val MODE_PARTIAL_PAY: Int = 1001

        // RET_OK is 0, and the errors declared with it are negative.
        const val RET_OK = 0
        const val CRYPTO_INIT_ERROR = -4046
        const val HOST_ERROR = -1041
        const val AUTHENTICATION_FAILED = -1033

        // The error codes are all negative, and all but one lie in the -1001 to -1070 range. They
        // are not listed in numeric order: for example, INVALID_CARD (-1022) appears after
        // NO_PRINTER_DEVICE (-1040).
        const val BUFFER_SIZE_ERROR: Int = -1001
        const val NULL_APPLICATION_PARAMETER: Int = -1002
        const val POS_NOT_READY: Int = -1003
        const val TRANSACTION_DENIED: Int = -1004
        const val INVALID_BUFFER_DATA: Int = -1005
        const val NULL_AMOUNT: Int = -1006
        const val NULL_TOTAL_AMOUNT: Int = -1007
        const val NULL_USER_REFERENCE: Int = -1008
        const val NULL_TRANSACTION_RESULT: Int = -1009
        const val DRIVER_NOT_FOUND: Int = -1010
        const val DRIVER_FUNCTION_ERROR: Int = -1011
        const val INVALID_AMOUNT_FORMAT: Int = -1012
        const val INVALID_LENGTH_USER_REFERENCE: Int = -1013
        const val INVALID_BUFFER: Int = -1014
        const val INVALID_APP_NAME: Int = -1015
        const val INVALID_APP_VERSION: Int = -1016
        const val APP_NAME_VERSION_NOT_SET: Int = -1017
        const val NO_TRANSACTION_DATA: Int = -1018
        const val COMMUNICATION_ERROR: Int = -1019
        const val SHARE_MODE_NOT_ALLOWED: Int = -1020
        const val PSC_INIT_ERROR: Int = -1023
        const val TABLE_LOAD_FAILED: Int = -1024
        const val PINPAD_ERROR: Int = -1025
        const val INVALID_TRANSACTION_TYPE: Int = -1026
        const val INVALID_PARAMETER: Int = -1027
        const val OPERATION_ABORTED: Int = -1028
        const val INVALID_INSTALLMENT_TYPE: Int = -1029
        const val MISSING_TOKEN: Int = -1030
        const val INVALID_AMOUNT: Int = -1031
        const val INVALID_INSTALLMENT: Int = -1032
        const val MISSING_COEFFICIENTS: Int = -1034
        const val INVALID_DEVICE_IDENTIFICATION: Int = -1035
        const val PINPAD_NOT_INITIALIZED: Int = -1036
        const val INVALID_READER: Int = -1037
        const val INSTALLMENT_ERROR: Int = -1039
        const val NO_PRINTER_DEVICE: Int = -1040
        const val INVALID_CARD: Int = -1022
        const val APPLICATION_NOT_SUPPORTED: Int = -1021
        const val DISABLED_FUNCTION: Int = -1049
        const val QR_CODE_EXPIRED: Int = -1048
        const val DOING_TRANSACTION: Int = -1047
        const val MISSING_PREAUTO_CACHE: Int = -1050
        const val REFUND_NOT_ALLOWED: Int = -1051
        const val INVALID_PAYMENT_METHOD_CARNE: Int = -1052
        const val INVALID_INSTALL_TYPE_CARNE: Int = -1053
        const val INI_SUB_AUTH_FAILED: Int = -1054
        const val SERIAL_NOT_AVAILABLE: Int = -1055
        const val MODEL_NOT_AVAILABLE: Int = -1056
        const val NULL_TRANSACTION_ID: Int = -1057
        const val NULL_TRANSACTION_CODE: Int = -1058
        const val INVALID_PAN: Int = -1059
        const val INVALID_CVV: Int = -1060
        const val INVALID_EXPIRATION_DATE: Int = -1061
        const val INVALID_TRANSACTION_DATE: Int = -1063
        const val TIMEOUT_REACHED: Int = -1064
        const val CONFIRMATION_ALREADY_CALLED: Int = -1065
        const val INVALID_INSTALLMENT_COUNT: Int = -1066
        const val TOO_MANY_INSTALLMENTS: Int = -1067
        const val INSTALLMENT_AMOUNT_TOO_SMALL: Int = -1068
        const val INSTALLMENT_NOT_SUPPORTED: Int = -1069
        const val UNMATCHED_INSTALLMENT_TYPE: Int = -1070

        // NFC statuses use 1 for success and -1 for error, while RET_OK is 0. Compare an NFC
        // result with NFC_RET_OK, not RET_OK.
        const val NFC_RET_OK: Int = 1
        const val NFC_RET_ERROR: Int = -1
    }
}
