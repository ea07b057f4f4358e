package br.com.obnelia.pagseguro.plugpagservice.wrapper.nfc

import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioNFCDetectRemoveCard
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioNFCResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioNearFieldCardData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.ValraLioBeepData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.ValraLioLedData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.ValraLioNFCAuth
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.ValraLioNFCAuthDirectly
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.ValraLioSimpleNFCData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.result.ValraLioCmdExchangeResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.result.ValraLioNFCInfosResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.result.ValraLioNFCInfosResultDirectly

/**
 * Contract for NFC reader operations. The bound implementation blocks the calling thread until the
 * remote service replies, so callers should keep these calls off the main thread.
 */
interface IWrapperNFC {
    /**
     * Method used to stop any NFC operation.
     *
     * @return NFC result for the abort command.
     */
    fun abortNFC(): ValraLioNFCResult

    /**
     * apduCommand method is responsible for sending raw APDU command to the card and return it's response.
     *
     * @param command byte array with the commands to send to the smart card.
     * @param dataLength integer indicating the length of the data to send.
     *
     * @return ValraLioCmdExchangeResult containing the card return.
     */
    fun apduCommand(command: ByteArray, dataLength: Int): ValraLioCmdExchangeResult

    /**
     * Method used to authenticate NFC card sector directly, using the default timeout.
     *
     * @param authData ValraLioNFCAuth object containing the data to authenticate NFC card sector.
     *
     * @return result key code for the command.
     */
    fun authNFCCardDirectly(authData: ValraLioNFCAuth): Int = authNFCCardDirectly(authData, NFC_AUTH_TIMEOUT)

    /**
     * This method is responsible for authenticating the NFC card directly.
     *
     * @param authData data needed to do the authentication.
     * @param timeout timeout to do the operation.
     * @return result key code for the result of the authentication command.
     */
    fun authNFCCardDirectly(authData: ValraLioNFCAuth, timeout: Int): Int

    /**
     * Activates the beep sound.
     *
     * @param beepData data to be passed to beep sound.
     */
    fun beep(beepData: ValraLioBeepData): Int

    /**
     * This method is responsible to detect the NFC card.
     * @param cardType the card type.
     * @param timeout detection timeout.
     * @return NFC information.
     */
    fun detectNfcCardDirectly(cardType: Int, timeout: Int) : ValraLioNFCInfosResultDirectly

    /**
     * Method used to detect that card was removed.
     *
     * @param detectRemove object of type ValraLioNFCDetectRemoveCard containing the data needed.
     *
     * @return Result key code for detect remove card command.
     */
    fun detectNfcRemoveDirectly(detectRemove: ValraLioNFCDetectRemoveCard): Int

    /**
     * Performs NFC info extraction of the detected NFC card.
     *
     * @param cardType NFC card type.
     *
     * @return NFC information of the detected card.
     */
    fun getNFCInfos(cardType: Int): ValraLioNFCInfosResult

    /**
     * This method is responsible for authenticating the NFC card directly.
     *
     * @param valraLioNFCAuthDirectly data needed to do the authentication.
     * @return result key code for the result of the authentication command.
     */
    fun justAuthNfcDirectly(valraLioNFCAuthDirectly: ValraLioNFCAuthDirectly): Int

    /**
     * Authenticates and does a NDEF read in the card.
     *
     * @param cardData data to be passed to readFromNFCCard.
     * @return result of the read from the nfc card.
     */
    fun readFromNFCCard(cardData: ValraLioNearFieldCardData): ValraLioNFCResult

    /**
     * Authenticates and reads a block in the card.
     *
     * @param cardData data to be passed to readNFCCardDirectly.
     * @return ValraLioNFCResult containing the read data.
     */
    fun readNFCCardDirectly(cardData: ValraLioSimpleNFCData): ValraLioNFCResult

    /**
     * Method used to set the state of the reader LED
     *
     * @param ledData ValraLioLedData object which has the state info.
     *
     * @return result key code for led state update.
     */
    fun setLed(ledData: ValraLioLedData): Int

    /**
     * Method used to tell the reader to keep detecting the NFC card.
     *
     * @return Result key code for the start NFC card detection.
     */
    fun startNFCCardDirectly(): Int

    /**
     * Method used to tell the reader to stop detecting the NFC card.
     *
     * @return Result key code for the stop NFC card detection.
     */
    fun stopNFCCardDirectly(): Int

    /**
     * Authenticates and does a NDEF write in the card.
     *
     * @param cardData data to be passed to writeToNFCCard.
     * @return result of the write to the nfc card.
     */
    fun writeToNFCCard(cardData: ValraLioNearFieldCardData): ValraLioNFCResult

    /**
     * Authenticates and writes a block in the card.
     *
     * @param cardData data to be passed to writeToNFCCardDirectly.
     * @return result key code for the write command.
     */
    fun writeToNFCCardDirectly(cardData: ValraLioSimpleNFCData): Int

    /**
     * Holds the default timeout used by the single-argument authNFCCardDirectly overload. It is
     * private, so implementers overriding the two-argument form cannot refer to it, and changing
     * it changes the default for every caller that omits the timeout.
     */
    companion object {
        /**
         * Passed through unchanged as the timeout argument. Its unit is whatever the two-argument
         * authNFCCardDirectly implementation expects.
         */
        private const val NFC_AUTH_TIMEOUT = 10
    }
}
