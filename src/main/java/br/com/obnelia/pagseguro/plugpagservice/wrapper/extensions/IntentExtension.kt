/*
 * Packs request data into Android Intents as string-keyed extras and reads identification back
 * from an Intent. Each extension writes one object's fields and returns the same Intent, so calls
 * chain. createDeeplinkIntent sets the action and the target package, then chains the deeplink and
 * app-identification puts; callers chain the put for their request onto it. Several overloads
 * share keys such as PP_NFC_START_SLOT, PP_TRANSACTION_CODE and PP_PHONE_NUMBER. If two calls on
 * one Intent write the same key, the later value replaces the earlier one. Only the three getters
 * read anything back, and two of them fall back to the constants below.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions

import android.content.Intent

import br.com.obnelia.pagseguro.plugpagservice.wrapper.AppIdentification
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLio
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioActivationData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioAppIdentification
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioCustomPrinterLayout
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioEffectuatePreAutoData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioNFCDetectRemoveCard
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioNearFieldCardData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioPaymentData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioPreAutoData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioPreAutoKeyingData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioPreAutoQueryData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioPrinterData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioReceiptSMSData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioStyleData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioSubAcquirerData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioTechActivation
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioUserProfile
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioVoidData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.ValraLioBeepData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.ValraLioLedData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.ValraLioNFCAuth
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.ValraLioNFCAuthDirectly
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.ValraLioSimpleNFCData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.deeplink.LauncherDeeplink
import br.com.obnelia.pagseguro.plugpagservice.wrapper.deeplink.model.DeepLinkData

/**
 * Public so other code can compare against it; every payment and pre-authorization put here writes
 * it as PP_DEVICE_NAME.
 */
const val DEVICE_NAME_PAX = "Pax"
/**
 * Private to this file, so it reaches an Intent only through the payment and pre-authorization
 * puts here, always paired with DEVICE_NAME_PAX.
 */
private const val DEVICE_TYPE = 3
/**
 * Fallback for getAppName when the Intent is null or has no PP_APP_NAME extra.
 */
const val NAME_IDENTIFICATION = "PPSPagseguro"
/**
 * Fallback for getAppVersion, used in the same cases as NAME_IDENTIFICATION.
 */
const val VERSION_IDENTIFICATION = "1.0"

/**
 * addFlags ORs the flag into any flags already set. Android needs FLAG_ACTIVITY_NEW_TASK to start
 * an activity from a context that is not an Activity.
 */
fun Intent.addNewTaskFlag() = this.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

/**
 * Setting the package makes the Intent resolve only to components in the launcher package. The
 * chained puts add the three deeplink extras and then the identification extras of appId, so the
 * request-specific extras are still left for the caller to add.
 */
fun Intent.createDeeplinkIntent(
    deeplink: DeepLinkData,
    appId: ValraLioAppIdentification,
    intentAction: String
) =
    setAction(intentAction)
        .setPackage(LauncherDeeplink.LAUNCHER_PACKAGE)
        .put(deeplink)
        .put(appId)

/**
 * Writes only the package name, under its own key that no other function here touches.
 */
fun Intent.put(packageName: String): Intent =
    putExtra("PP_PACKAGE_NAME", packageName)

/**
 * Writes name, URI and package together. putDeeplinkName writes just the first of these keys.
 */
fun Intent.put(deeplink: DeepLinkData): Intent =
    putExtra("DEEP_LINK_NAME", deeplink.name)
        .putExtra("DEEP_LINK_URI", deeplink.uri)
        .putExtra("DEEP_LINK_PACKAGE", deeplink.packageName)

/**
 * Writes the PP_APP_* keys that getAppName, getAppVersion and getWrapperVersion read back.
 */
fun Intent.put(appIdentification: AppIdentification): Intent =
    putExtra("PP_APP_NAME", appIdentification.name)
        .putExtra("PP_APP_VERSION", appIdentification.version)
        .putExtra("PP_WRAPPER_VERSION", appIdentification.wrapperVersion)

/**
 * Works on a null receiver too. For example, a null Intent or one without PP_APP_NAME yields
 * NAME_IDENTIFICATION.
 */
fun Intent?.getAppName(): String = this?.getStringExtra("PP_APP_NAME") ?: NAME_IDENTIFICATION

/**
 * Same fallback rule as getAppName, with VERSION_IDENTIFICATION as the default.
 */
fun Intent?.getAppVersion(): String = this?.getStringExtra("PP_APP_VERSION") ?: VERSION_IDENTIFICATION

/**
 * Unlike the two getters above, this has no default, so callers must handle null.
 */
fun Intent?.getWrapperVersion(): String? = this?.getStringExtra("PP_WRAPPER_VERSION")

/**
 * Uses the OnBoardingStartService keys, not PP_APP_*, so the getters above cannot read what it
 * writes.
 */
fun Intent.putAppIdentification(appIdentification: AppIdentification): Intent {
    return this
        .putExtra("OnBoardingStartService", appIdentification.name)
        .putExtra("OnBoardingStartServiceAppVersion", appIdentification.version)
        .putExtra("OnBoardingStartServiceWrapperVersion", appIdentification.wrapperVersion)
}

/**
 * Writes only the activation code.
 */
fun Intent.put(activationData: ValraLioActivationData): Intent =
    putExtra("PP_ACTIVATE_CODE", activationData.activationCode)

/**
 * Writes card type, slot and password only. No timeout and no EM1 key type are written.
 */
fun Intent.put(authData: ValraLioNFCAuth): Intent =
    putExtra("PP_NFC_CARD_TYPE", authData.type)
        .putExtra("PP_NFC_START_SLOT", authData.slotNumber)
        .putExtra("PP_NFC_PWD_SLOTS", authData.password)

/**
 * PP_TRANSACTION_CODE is the same key the void and effectuate puts use.
 */
fun Intent.put(smsData: ValraLioReceiptSMSData): Intent = putExtra("PP_PHONE_NUMBER", smsData.phoneNumber)
    .putExtra("PP_TRANSACTION_CODE", smsData.transactionCode)

/**
 * The timeout argument replaces dataCard.timeOutRead, which the single-argument overload sends
 * instead.
 */
fun Intent.put(dataCard: ValraLioNearFieldCardData, timeout: Int): Intent =
    putExtra("PP_NFC_START_SLOT", dataCard.startSlot)
        .putExtra("PP_NFC_END_SLOT", dataCard.endSlot)
        .putExtra("PP_NFC_TIME_OUT_READ", timeout)
        .putExtra("PP_NFC_SLOTS", dataCard.slots)

/**
 * Being the plain put(Int) overload is why the other Int-only writers need distinct names such as
 * putCardType. A second put(Int) would have the same signature.
 */
fun Intent.put(capability: Int): Intent = putExtra("PP_CAPABILITY", capability)

/**
 * Device name and type come from the constants, not from paymentData. For example, every payment
 * Intent carries "Pax" and 3 next to the caller's amount and installments.
 */
fun Intent.put(paymentData: ValraLioPaymentData): Intent = putExtra("PP_DEVICE_NAME", DEVICE_NAME_PAX)
    .putExtra("PP_DEVICE_TYPE", DEVICE_TYPE)
    .putExtra("PP_PAYMENT_TYPE", paymentData.type)
    .putExtra("PP_PAYMENT_AMOUNT", paymentData.amount)
    .putExtra("PP_PAYMENT_INSTALLMENTS", paymentData.installments)
    .putExtra("PP_PAYMENT_INSTALLMENT_TYPE", paymentData.installmentType)
    .putExtra("PP_PAYMENT_USER_REFERENCE", paymentData.userReference)
    .putExtra("PP_PRINT_RECEIPT", paymentData.printReceipt)
    .putExtra("PARTIAL_PAY", paymentData.partialPay)
    .putExtra("PP_PAYMENT_CARNE", paymentData.isCarne)

/**
 * Sends the file path to print with quality and step values.
 */
fun Intent.put(printerData: ValraLioPrinterData): Intent = putExtra("PP_PATH", printerData.filePath)
    .putExtra("PP_QUALITY", printerData.printerQuality)
    .putExtra("PP_STEP", printerData.steps)

/**
 * Sends the byte array and the length value as two separate extras. Nothing here checks that the
 * length matches the array size.
 */
fun Intent.put(paucInData: ByteArray, puiRecLen: Int): Intent =
    putExtra("PP_PAUC_IN_DATA", paucInData)
        .putExtra("PP_PUI_REC_LEN", puiRecLen)

/**
 * Shares PP_TRANSACTION_CODE and PP_PRINT_RECEIPT with other requests, so the receiver reads those
 * keys the same way for voids.
 */
fun Intent.put(voidData: ValraLioVoidData): Intent = putExtra("PP_TRANSACTION_CODE", voidData.transactionCode)
    .putExtra("PP_TRANSACTION_ID", voidData.transactionId)
    .putExtra("PP_PRINT_RECEIPT", voidData.printReceipt)
    .putExtra("PP_VOID_TYPE", voidData.voidType)

/**
 * The parameter may be null. In that case each of the nine keys is still written, with a null
 * value, rather than left out.
 */
fun Intent.put(valraLioCustomPrinterLayout: ValraLioCustomPrinterLayout?): Intent = putExtra(
    "PP_PRINTER_DIALOG_BACKGROUND",
    valraLioCustomPrinterLayout?.windowBackgroundColor
).putExtra("PP_PRINTER_DIALOG_BUTTON_COLOR", valraLioCustomPrinterLayout?.buttonBackgroundColor)
    .putExtra("PP_PRINTER_DIALOG_CONFIRM_TEXT_COLOR", valraLioCustomPrinterLayout?.confirmTextColor)
    .putExtra("PP_PRINTER_DIALOG_DECLINE_TEXT_COLOR", valraLioCustomPrinterLayout?.cancelTextColor)
    .putExtra("PP_PRINTER_DIALOG_TITLE_TEXT", valraLioCustomPrinterLayout?.title)
    .putExtra("PP_PRINTER_DIALOG_TITLE_COLOR", valraLioCustomPrinterLayout?.titleColor)
    .putExtra("PP_PRINTER_DIALOG_SMS_TEXT_COLOR", valraLioCustomPrinterLayout?.sendSMSTextColor)
    .putExtra("PP_PRINTER_DIALOG_BACKGROUND_DISABLED", valraLioCustomPrinterLayout?.buttonBackgroundColorDisabled)
    .putExtra("PP_PRINTER_DIALOG_MAX_TIME_SHOW_POPUP", valraLioCustomPrinterLayout?.maxTimeShowPopup)

/**
 * Copies each tech-activation field, including result and error fields, into its own extra.
 */
fun Intent.put(ppTechActivation: ValraLioTechActivation): Intent {
    return this.putExtra("SIM_CARD", ppTechActivation.simCard)
        .putExtra("COMM_TYPE", ppTechActivation.commType)
        .putExtra("PP_OPERATOR_NAME", ppTechActivation.operatorName)
        .putExtra("TECHNICIAN_NAME", ppTechActivation.technicianName)
        .putExtra("SERVICE_ORDER_NUMBER", ppTechActivation.serviceOrderNumber)
        .putExtra("DATE_TIME", ppTechActivation.dateTime)
        .putExtra("PP_RESULT", ppTechActivation.result)
        .putExtra("PP_ERROR_CODE", ppTechActivation.errorCode)
        .putExtra("PP_ERROR_MESSAGE", ppTechActivation.errorMessage)

}

/**
 * Sends frequency and duration as given, with no range check.
 */
fun Intent.put(beepData: ValraLioBeepData): Intent =
    putExtra("PP_BEEP_FREQUENCY", beepData.frequency)
        .putExtra("PP_BEEP_DURATION", beepData.duration)

/**
 * Unlike the ValraLioNFCAuth overloads, this adds the card serial number and sends neither card
 * type nor timeout. em1KeyType is sent as its value.
 */
fun Intent.putNfcAuth(authDataDirectly: ValraLioNFCAuthDirectly): Intent =
    putExtra("PP_NFC_START_SLOT", authDataDirectly.slotNumber)
        .putExtra("PP_NFC_PWD_SLOTS", authDataDirectly.password)
        .putExtra("PP_NFC_EM1_KEY_TYPE", authDataDirectly.em1KeyType.value)
        .putExtra("PP_NFC_CARD_SERIAL_NUMBER", authDataDirectly.serialNumber)

/**
 * A separate name is needed because put(Int) already means capability.
 */
fun Intent.putCardType(cardType: Int): Intent = putExtra("PP_NFC_CARD_TYPE", cardType)

/**
 * Same keys as the two-argument overload, but the timeout comes from dataCard.timeOutRead.
 */
fun Intent.put(dataCard: ValraLioNearFieldCardData) =
    putExtra("PP_NFC_START_SLOT", dataCard.startSlot)
        .putExtra("PP_NFC_END_SLOT", dataCard.endSlot)
        .putExtra("PP_NFC_TIME_OUT_READ", dataCard.timeOutRead)
        .putExtra("PP_NFC_SLOTS", dataCard.slots)


/**
 * Unlike the single-argument ValraLioNFCAuth overload, this one also sends the timeout and the EM1
 * key type.
 */
fun Intent.put(authData: ValraLioNFCAuth, timeout: Int): Intent {
    return putExtra("PP_NFC_START_SLOT", authData.slotNumber)
        .putExtra("PP_NFC_PWD_SLOTS", authData.password)
        .putExtra("PP_NFC_CARD_TYPE", authData.type)
        .putExtra("PP_NFC_TIME_OUT_READ", timeout)
        .putExtra("PP_NFC_EM1_KEY_TYPE", authData.em1KeyType.value)
}

/**
 * Adds the read timeout next to the card type, under the same keys the NFC auth overloads use.
 */
fun Intent.putCardType(cardType: Int, timeout: Int): Intent {
    return this
        .putExtra("PP_NFC_CARD_TYPE", cardType)
        .putExtra("PP_NFC_TIME_OUT_READ", timeout)
}

/**
 * Sends dataCard.value under PP_NFC_SLOTS and sends no end slot, unlike the
 * ValraLioNearFieldCardData overloads.
 */
fun Intent.put(dataCard: ValraLioSimpleNFCData): Intent {
    return this
        .putExtra("PP_NFC_START_SLOT", dataCard.startSlot)
        .putExtra("PP_NFC_SLOTS", dataCard.value)
        .putExtra("PP_NFC_TIME_OUT_READ", dataCard.timeOutRead)
}

/**
 * Sends a single LED selector taken from ledData.led.
 */
fun Intent.put(ledData: ValraLioLedData): Intent {
    return this.putExtra("PP_LED_TYPE", ledData.led)
}

/**
 * Each sub-acquirer field goes under its own SUB_-prefixed key, and no key overlaps with the
 * payment extras.
 */
fun Intent.put(ppSubData: ValraLioSubAcquirerData): Intent {
    return this
        .putExtra("SUB_NAME", ppSubData.name)
        .putExtra("SUB_ADDRESS", ppSubData.address)
        .putExtra("SUB_CITY", ppSubData.city)
        .putExtra("SUB_UF", ppSubData.uf)
        .putExtra("SUB_COUNTRY", ppSubData.country)
        .putExtra("SUB_ZIP_CODE", ppSubData.zipCode)
        .putExtra("SUB_MCC", ppSubData.mcc)
        .putExtra("SUB_CPF_CNPJ", ppSubData.cnpjCpf)
        .putExtra("SUB_DOC_TYPE", ppSubData.docType)
        .putExtra("SUB_TELEPHONE", ppSubData.telephone)
        .putExtra("SUB_FULL_NAME", ppSubData.fullName)
        .putExtra("SUB_MERCHANT_ID", ppSubData.merchantId)
}

/**
 * Sends only the profile value held inside the wrapper object.
 */
fun Intent.put(userProfile: ValraLioUserProfile): Intent {
    return this.putExtra("PP_USER_PROFILE", userProfile.userProfile)
}

// Payment type 6: pre-authorization
fun Intent.put(valraLioPreAutoData: ValraLioPreAutoData): Intent =
    putExtra("PP_DEVICE_NAME", DEVICE_NAME_PAX)
        .putExtra("PP_DEVICE_TYPE", DEVICE_TYPE)
        .putExtra("PP_PAYMENT_TYPE", ValraLio.TYPE_PREAUTO_CARD)
        .putExtra("PP_PAYMENT_AMOUNT", valraLioPreAutoData.amount)
        .putExtra("PP_PAYMENT_INSTALLMENTS", valraLioPreAutoData.installments)
        .putExtra("PP_PAYMENT_INSTALLMENT_TYPE", valraLioPreAutoData.installmentType)
        .putExtra("PP_PAYMENT_USER_REFERENCE", valraLioPreAutoData.userReference)
        .putExtra("PP_PRINT_RECEIPT", valraLioPreAutoData.printReceipt)

/**
 * Sends no PP_PAYMENT_TYPE and no installments; the transaction id and code identify the
 * pre-authorization being completed.
 */
fun Intent.putPreAutoEffectuateData(effectuatePreAutoData: ValraLioEffectuatePreAutoData): Intent =
    putExtra("PP_DEVICE_NAME", DEVICE_NAME_PAX)
        .putExtra("PP_DEVICE_TYPE", DEVICE_TYPE)
        .putExtra("PP_PAYMENT_AMOUNT", effectuatePreAutoData.amount)
        .putExtra("PP_PAYMENT_USER_REFERENCE", effectuatePreAutoData.userReference)
        .putExtra("PP_PRINT_RECEIPT", effectuatePreAutoData.printReceipt)
        .putExtra("PP_TRANSACTION_ID", effectuatePreAutoData.transactionId)
        .putExtra("PP_TRANSACTION_CODE", effectuatePreAutoData.transactionCode)

/**
 * The defaults mean both PREAUTO_ keys are always written, even when a caller passes nothing.
 * These keys differ from the PP_TRANSACTION_* keys used elsewhere, and no device type is sent.
 */
fun Intent.putPreAutoCancelData(transactionId: String = "", transactionCode: String = ""): Intent =
    putExtra("PP_DEVICE_NAME", DEVICE_NAME_PAX)
        .putExtra("PREAUTO_TRANSACTION_ID", transactionId)
        .putExtra("PREAUTO_TRANSACTION_CODE", transactionCode)

// Payment type 8: keyed pre-authorization
fun Intent.put(keyingData: ValraLioPreAutoKeyingData): Intent =
    putExtra("PP_DEVICE_NAME", DEVICE_NAME_PAX)
        .putExtra("PP_DEVICE_TYPE", DEVICE_TYPE)
        .putExtra("PP_PAYMENT_TYPE", ValraLio.TYPE_PREAUTO_KEYED)
        .putExtra("PP_PAYMENT_AMOUNT", keyingData.amount)
        .putExtra("PP_PAYMENT_INSTALLMENTS", keyingData.installments)
        .putExtra("PP_PAYMENT_INSTALLMENT_TYPE", keyingData.installmentType)
        .putExtra("PP_PAYMENT_USER_REFERENCE", keyingData.userReference)
        .putExtra("PP_PRINT_RECEIPT", keyingData.printReceipt)
        .putExtra("PP_SECURITY_CODE", keyingData.securityCode)
        .putExtra("PP_EXPIRATION_DATE", keyingData.expirationDate)
        .putExtra("PP_PAN", keyingData.pan)

// Keyed query data selects payment type 8, otherwise plain pre-authorization (6)
fun Intent.put(valraLioPreAutoQueryData: ValraLioPreAutoQueryData?): Intent =
    putExtra("PP_DEVICE_NAME", DEVICE_NAME_PAX)
        .putExtra("PP_DEVICE_TYPE", DEVICE_TYPE)
        .run {
            // run makes the Intent the receiver, and the if expression's value becomes the
            // function's result. When the query data is null, only device name, device type and
            // the card pre-authorization type are present, with no amount or card fields.
            if (valraLioPreAutoQueryData != null) {
                // Keyed pre-authorization uses payment type 8, the same value the
                // ValraLioPreAutoKeyingData overload writes, so both paths reach the receiver as
                // one type.
                putExtra("PP_PAYMENT_TYPE", ValraLio.TYPE_PREAUTO_KEYED)
                    .putExtra("PP_PAYMENT_AMOUNT", valraLioPreAutoQueryData.amount)
                    .putExtra("PP_PAYMENT_INSTALLMENTS", valraLioPreAutoQueryData.installments)
                    .putExtra("PP_PAYMENT_INSTALLMENT_TYPE", valraLioPreAutoQueryData.installmentType)
                    .putExtra("PP_PAN", valraLioPreAutoQueryData.pan)
                    .putExtra("PP_SECURITY_CODE", valraLioPreAutoQueryData.securityCode)
                    .putExtra("PP_EXPIRATION_DATE", valraLioPreAutoQueryData.expirationDate)
                    .putExtra("PP_TRANSACTION_DATE", valraLioPreAutoQueryData.transactionDate)
                    .putExtra("PP_TRANSACTION_CODE", valraLioPreAutoQueryData.transactionCode)
            } else putExtra("PP_PAYMENT_TYPE", ValraLio.TYPE_PREAUTO_CARD)
        }

/**
 * Sends the removal-detection type as its value, together with the card id.
 */
fun Intent.put(valraLioNFCDetectRemoveCard: ValraLioNFCDetectRemoveCard): Intent =
    putExtra("PP_NFC_TYPE_REMOVE", valraLioNFCDetectRemoveCard.detectRemoveCardType.value)
        .putExtra("PP_NFC_CID", valraLioNFCDetectRemoveCard.cardId)

/**
 * Writes only DEEP_LINK_NAME and leaves the URI and package keys unset, unlike put(DeepLinkData).
 */
fun Intent.putDeeplinkName(name: String): Intent {
    return this
        .putExtra("DEEP_LINK_NAME", name)
}

/**
 * Each style colour or background goes under its own key. Nothing here checks the values before
 * they are sent.
 */
fun Intent.put(styleData: ValraLioStyleData): Intent {
    return this
        .putExtra("STYLE_DATA_HEAD_TEXT_COLOR", styleData.headTextColor)
        .putExtra("STYLE_DATA_HEAD_BACKGROUND", styleData.headBackgroundColor)
        .putExtra("STYLE_DATA_CONTENT_TEXT_COLOR", styleData.contentTextColor)
        .putExtra("STYLE_DATA_CONTENT_TEXT_VALUE1_COLOR", styleData.contentTextValue1Color)
        .putExtra("STYLE_DATA_CONTENT_TEXT_VALUE2_COLOR", styleData.contentTextValue2Color)
        .putExtra("STYLE_DATA_POSITIVE_BUTTON_TEXT_COLOR", styleData.positiveButtonTextColor)
        .putExtra("STYLE_DATA_POSITIVE_BUTTON_BACKGROUND", styleData.positiveButtonBackground)
        .putExtra("STYLE_DATA_NEGATIVE_BUTTON_TEXT_COLOR", styleData.negativeButtonTextColor)
        .putExtra("STYLE_DATA_NEGATIVE_BUTTON_BACKGROUND", styleData.negativeButtonBackground)
        .putExtra("STYLE_GENERIC_BUTTON_BACKGROUND", styleData.genericButtonBackground)
        .putExtra("STYLE_GENERIC_BUTTON_TEXT_COLOR", styleData.genericButtonTextColor)
        .putExtra("STYLE_GENERIC_SMS_EDIT_TEXT_BACKGROUND", styleData.genericSmsEditTextBackground)
        .putExtra("STYLE_GENERIC_SMS_EDIT_TEXT_COLOR", styleData.genericSmsEditTextTextColor)
        .putExtra("STYLE_DATA_LINE_COLOR", styleData.lineColor)

}

/**
 * Writes an Int under HAS_TO_ENABLE_MOCK. putMockState writes a Boolean under the same key, so
 * whichever is called last decides the stored value.
 */
fun Intent.putTypeMock(mockType: Int): Intent = putExtra("HAS_TO_ENABLE_MOCK", mockType)

/**
 * When phoneNumber is omitted, PP_PHONE_NUMBER is still written, with null. This is the same key
 * the SMS receipt put uses.
 */
fun Intent.putPrintAction(action: Int, phoneNumber: String? = null): Intent {
    return this
        .putExtra("SET_PRINT_ACTION", action)
        .putExtra("PP_PHONE_NUMBER", phoneNumber)
}

/**
 * Sends the network preference as a bare Int.
 */
fun Intent.putPreferedNetwork(preferedNetwork: Int): Intent =
    this.putExtra("PP_PREFERED_NETWORK", preferedNetwork)

/**
 * Shares its key with putTypeMock, and the later call replaces the earlier value.
 */
fun Intent.putMockState(mock: Boolean) = this.putExtra("HAS_TO_ENABLE_MOCK", mock)

/**
 * Uses PP_CAPABILITY_MODE, a different key from the PP_CAPABILITY that put(Int) writes.
 */
fun Intent.putCapabilityMode(mode: Int) = this.putExtra("PP_CAPABILITY_MODE", mode)
