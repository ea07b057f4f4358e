/*
 * Converts between the wrapper's ValraLio request and result types and the terminal library's
 * model and result types. Requests flow one way, from ValraLio data into model objects the library
 * consumes, and library results flow back into ValraLio result objects. Every NFC result that
 * carries a status code passes it through toIntNFCResult, so callers only ever see the two
 * ValraLio NFC return codes. The functions are stateless mappings, so they can be called in any
 * order.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions

import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLio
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

import model.BeepData
import model.BeepFrequency
import model.NfcAuthData
import model.NfcDetectRemoveData
import model.NfcReadCardData
import model.NfcSerialAuthData
import model.NfcWriteCardData

import result.NfcCmdExchangeResult
import result.NfcResult
import result.NfcSlotsResult
import result.PrinterResult
import result.UserProfileData

internal fun ValraLioBeepData.toBeep(): BeepData {
    // BeepFrequency.of must recognise the frequency; if it returns null, the !! throws a
    // NullPointerException instead of building the BeepData.
    val frequency: BeepFrequency = BeepFrequency.of( this.frequency )!!
    return BeepData( frequency, this.duration )
}

/**
 * The constructor arguments are positional, in the order type, slot, password and key type; unlike
 * the directly variant, this one carries the auth type and no serial number.
 */
internal fun ValraLioNFCAuth.toNFCAuth(): NfcAuthData {
    return NfcAuthData( this.type, this.slotNumber, this.password, this.em1KeyType )
}

/**
 * Same as toNFCAuth, plus the serial number so the card can be addressed directly.
 */
internal fun ValraLioNFCAuthDirectly.toNFCAuthDirectly(): NfcSerialAuthData {
    return NfcSerialAuthData( this.slotNumber, this.password, this.em1KeyType, this.serialNumber )
}

/**
 * Renames timeOutRead to timeout; the slots value is handed over unchanged.
 */
internal fun ValraLioNearFieldCardData.toNFCData(): NfcReadCardData {
    return NfcReadCardData(
        startSlot = this.startSlot,
        endSlot = this.endSlot,
        timeout = this.timeOutRead,
        slots = this.slots
    )
}

/**
 * Only renames fields: detectRemoveCardType becomes removeType and cardId becomes cid.
 */
internal fun ValraLioNFCDetectRemoveCard.toNFCDetectRemoveCardData(): NfcDetectRemoveData {
    return NfcDetectRemoveData(
        removeType = this.detectRemoveCardType,
        cid = this.cardId
    )
}

/**
 * The single slot becomes startSlot and value becomes slots; no endSlot is passed.
 */
internal fun ValraLioSimpleNFCData.toNFCSimpleData(): NfcWriteCardData {
    return NfcWriteCardData(
        startSlot = this.slot,
        slots = this.value,
        timeout = this.timeOutRead
    )
}

internal fun NfcCmdExchangeResult.toValraLioCmdExchangeResult(): ValraLioCmdExchangeResult {
    return ValraLioCmdExchangeResult( this.cmdExchangeResult )
}

/**
 * The serial number is passed through as is, while the raw status code is normalised to a ValraLio
 * NFC return code.
 */
internal fun NfcResult.toValraLioNFCInfosResult(): ValraLioNFCInfosResult {
    return ValraLioNFCInfosResult(
        result = this.result.toIntNFCResult(),
        cardType = this.cardType,
        cid = this.cid,
        other = this.other,
        serialNumber = this.cardSerialNumber
    )
}

/**
 * The safe cast as? ByteArray yields null, instead of throwing, when cardSerialNumber is null or
 * of another type.
 */
internal fun NfcResult.toValraLioNFCInfosResultDirectly(): ValraLioNFCInfosResultDirectly {
    return ValraLioNFCInfosResultDirectly(
        result = this.result.toIntNFCResult(),
        cardType = this.cardType,
        cid = this.cid,
        other = this.other,
        serialNumber = this.cardSerialNumber as? ByteArray
    )
}

/**
 * The JVM checks only that the array holds HashMap elements; the String and ByteArray type
 * arguments are erased, hence the suppressed warning.
 */
@Suppress("UNCHECKED_CAST")
internal fun NfcSlotsResult.toValraLioNFCResult(): ValraLioNFCResult {
    return ValraLioNFCResult(
        startSlot = this.startSlot,
        endSlot = this.endSlot,
        slots = this.slots as Array<HashMap<String, ByteArray>>,
        result = this.result.toIntNFCResult()
    )
}

internal fun PrinterResult.toValraLioPrintResult(): ValraLioPrintResult {
    // Arguments are positional, so their order must match the ValraLioPrintResult constructor.
    return ValraLioPrintResult( result, message, errorCode, steps )
}

/**
 * Several fields change names on the way: name becomes companyName, fantasyNickname becomes
 * userNickName, federationUnit becomes addressState and complement becomes addressComplement.
 */
internal fun UserProfileData.toValraLioUserDataResult(): ValraLioUserDataResult {
    return ValraLioUserDataResult(
        address = this.address,
        city = this.city,
        cnpjCpf = this.cnpjCpf,
        addressComplement = this.complement,
        companyName = this.name,
        userNickName = this.fantasyNickname,
        addressState = this.federationUnit,
        email = this.email
    )
}

// A terminal result code of 0 means success (1); anything else is an error (-1).
internal fun Int.toIntNFCResult(): Int {
    // For example, 0 maps to NFC_RET_OK, while 5 or -1 both map to NFC_RET_ERROR.
    return if ( this == 0 ) ValraLio.NFC_RET_OK else ValraLio.NFC_RET_ERROR
}
