package br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions

import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioNFCDetectRemoveCard
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioNFCResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioNearFieldCardData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioPrintResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioUserDataResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.ValraLioBeepData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.ValraLioNFCAuth
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.ValraLioNFCAuthDirectly
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.ValraLioSimpleNFCData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.result.ValraLioCmdExchangeResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.result.ValraLioNFCInfosResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.result.ValraLioNFCInfosResultDirectly

import requests.Beep
import requests.BeepFrequency
import requests.NfcAuth
import requests.NfcAuthDirectly
import requests.Em1KeyType
import requests.NfcData
import requests.NfcDetectRemoveCardData
import requests.DetectRemoveCardType
import requests.NfcSimpleData

import results.NfcCmdExchangeResult
import results.NfcResult
import results.NfcSlotsResult
import results.PrinterResult
import results.UserProfileData

internal fun ValraLioBeepData.toBeep(): Beep {
    // BeepFrequency.of must recognise the frequency; if it returns null, the !! throws a
    // NullPointerException instead of building a Beep.
    val frequency: BeepFrequency = BeepFrequency.of( this.frequency )!!
    return Beep( frequency, this.duration )
}

internal fun ValraLioNFCAuth.toNFCAuth(): NfcAuth {
    // The key type is mapped by enum constant name, so both enums must declare the same names; a
    // name missing from Em1KeyType makes valueOf throw IllegalArgumentException.
    return NfcAuth( this.type, this.slotNumber, this.password, Em1KeyType.valueOf( this.em1KeyType.name ))
}

/**
 * Same name-based key type mapping as toNFCAuth, plus the serial number so the card can be
 * addressed directly.
 */
internal fun ValraLioNFCAuthDirectly.toNFCAuthDirectly(): NfcAuthDirectly {
    return NfcAuthDirectly( this.slotNumber, this.password, Em1KeyType.valueOf( this.em1KeyType.name ), this.serialNumber )
}

internal fun ValraLioNearFieldCardData.toNFCData(): NfcData {
    val data = NfcData()
    data.endSlot = this.endSlot
    data.startSlot = this.startSlot
    data.slots = this.slots
    data.timeOutRead = this.timeOutRead
    data.typeCard = this.typeCard
    return data
}

/**
 * The removal type is matched by constant name; a name missing from DetectRemoveCardType throws
 * IllegalArgumentException.
 */
internal fun ValraLioNFCDetectRemoveCard.toNFCDetectRemoveCardData(): NfcDetectRemoveCardData {
    return NfcDetectRemoveCardData(
        detectRemoveCardType = DetectRemoveCardType.valueOf( this.detectRemoveCardType.name ),
        cardId = this.cardId
    )
}

internal fun ValraLioSimpleNFCData.toNFCSimpleData(): NfcSimpleData {
    return NfcSimpleData(
        cardType = this.cardType,
        slot = this.slot,
        value = this.value
    )
}

internal fun NfcCmdExchangeResult.toValraLioCmdExchangeResult(): ValraLioCmdExchangeResult {
    return ValraLioCmdExchangeResult( this.data )
}

/**
 * The raw result code is collapsed to 1 or -1, so callers never see the terminal's original code.
 */
internal fun NfcResult.toValraLioNFCInfosResult(): ValraLioNFCInfosResult {
    return ValraLioNFCInfosResult(
        typeOfEvent = this.resultCode.toIntNFCResult(),
        firstByte = this.firstByte,
        secondByte = this.secondByte,
        uid = this.bytes,
        serialData = this.serializable
    )
}

/**
 * A serializable that is not a ByteArray becomes null here instead of failing the cast.
 */
internal fun NfcResult.toValraLioNFCInfosResultDirectly(): ValraLioNFCInfosResultDirectly {
    return ValraLioNFCInfosResultDirectly(
        result = this.resultCode.toIntNFCResult(),
        firstByte = this.firstByte,
        secondByte = this.secondByte,
        uid = this.bytes,
        serialData = this.serializable as? ByteArray
    )
}

/**
 * Status goes through the same 0-to-1, otherwise -1 mapping as the other NFC results.
 */
internal fun NfcSlotsResult.toValraLioNFCResult(): ValraLioNFCResult {
    return ValraLioNFCResult(
        cardId = this.cardId,
        slotNumber = this.slotNumber,
        data = this.data,
        status = this.status.toIntNFCResult()
    )
}

internal fun PrinterResult.toValraLioPrintResult(): ValraLioPrintResult {
    // Arguments are positional, so their order must match the ValraLioPrintResult constructor.
    return ValraLioPrintResult( status, text, code, data )
}

internal fun UserProfileData.toValraLioUserDataResult(): ValraLioUserDataResult {
    return ValraLioUserDataResult(
        name = this.name,
        cpf = this.cpf,
        birthDate = this.birthDate,
        email = this.email,
        phone = this.phone,
        number = this.number,
        complement = this.complement,
        street = this.street
    )
}

// A terminal result code of 0 means success (1); anything else is an error (-1).
internal fun Int.toIntNFCResult(): Int {
    // For example, 0 gives 1, while 5 or -3 both give -1.
    return if ( this == 0 ) 1 else -1
}
