/*
 * Adapts the NFC card operations (detect, poll, authenticate, read, write, raw command exchange,
 * start, stop and abort) plus the beep and LED controls to a single ValraLioClient. Every method
 * is one pass-through: the wrapper argument goes through a to... extension, the client is called,
 * and its answer is mapped back either to a result object or to a plain Int status through
 * toIntNFCResult. The only state the methods share is the lazily built client. No call order is
 * enforced here, so any sequencing rule is left to the client and to callers.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.nfc

import android.content.Context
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
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.toBeep
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.toIntNFCResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.toNFCAuth
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.toNFCAuthDirectly
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.toNFCData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.toNFCDetectRemoveCardData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.toNFCSimpleData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.toValraLioCmdExchangeResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.toValraLioNFCInfosResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.toValraLioNFCInfosResultDirectly
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.toValraLioNFCResult
import valralio.ValraLioClient

/**
 * Implements IWrapperNFC on top of ValraLioClient. Each call converts the request to the client's
 * type and maps the client's result back to the wrapper result types.
 */
internal class TerminalServiceNFC(private val context: Context) : IWrapperNFC {

    /**
     * The client is built on the first NFC call, not when this class is constructed. The default
     * lazy mode is synchronized, so concurrent first calls still share one instance.
     */
    private val terminalLib: ValraLioClient by lazy { ValraLioClient(context) }

    override fun abortNFC(): ValraLioNFCResult = terminalLib.nfcAbort().toValraLioNFCResult()

    /**
     * The command bytes and dataLength go to the client unchanged, with no length check at this
     * layer.
     */
    override fun apduCommand(command: ByteArray, dataLength: Int): ValraLioCmdExchangeResult =
        terminalLib.transceive(command, dataLength).toValraLioCmdExchangeResult()

    /**
     * Only an Int status comes back, so callers cannot see the client's full beep result.
     */
    override fun beep(beepData: ValraLioBeepData): Int = terminalLib.beep(beepData.toBeep()).toIntNFCResult()

    /**
     * cardType and timeout are forwarded as given, so their units and allowed values are whatever
     * the client accepts.
     */
    override fun detectNfcCardDirectly(cardType: Int, timeout: Int): ValraLioNFCInfosResultDirectly =
        terminalLib.nfcDetectCard(cardType, timeout).toValraLioNFCInfosResultDirectly()

    override fun detectNfcRemoveDirectly(detectRemove: ValraLioNFCDetectRemoveCard): Int =
        terminalLib.nfcDetectRemove(detectRemove.toNFCDetectRemoveCardData()).toIntNFCResult()

    /**
     * Polls without a timeout, unlike detectNfcCardDirectly, and maps to the non-direct infos
     * result.
     */
    override fun getNFCInfos(cardType: Int): ValraLioNFCInfosResult =
        terminalLib.nfcPollCard(cardType).toValraLioNFCInfosResult()

    /**
     * Authentication here goes through the client's serial variant and takes no timeout, unlike
     * authNFCCardDirectly.
     */
    override fun justAuthNfcDirectly(valraLioNFCAuthDirectly: ValraLioNFCAuthDirectly): Int =
        terminalLib.nfcAuthenticateSerial(valraLioNFCAuthDirectly.toNFCAuthDirectly()).toIntNFCResult()

    override fun readFromNFCCard(cardData: ValraLioNearFieldCardData): ValraLioNFCResult =
        terminalLib.readNfcCardSlots(cardData.toNFCData()).toValraLioNFCResult()

    /**
     * Only the slot is sent. toByte keeps the low 8 bits of an Int, so slot 200 would arrive as
     * -56.
     */
    override fun readNFCCardDirectly(cardData: ValraLioSimpleNFCData): ValraLioNFCResult =
        terminalLib.readNfcSlot(cardData.slot.toByte()).toValraLioNFCResult()

    /**
     * Only ledData.led reaches the client.
     */
    override fun setLed(ledData: ValraLioLedData): Int = terminalLib.setLed(ledData.led).toIntNFCResult()

    override fun startNFCCardDirectly(): Int = terminalLib.nfcStart().toIntNFCResult()

    override fun stopNFCCardDirectly(): Int = terminalLib.nfcStop().toIntNFCResult()

    override fun writeToNFCCard(cardData: ValraLioNearFieldCardData): ValraLioNFCResult =
        terminalLib.writeNfcCardSlots(cardData.toNFCData()).toValraLioNFCResult()

    /**
     * Unlike readNFCCardDirectly, the whole request is converted and only an Int status is
     * returned.
     */
    override fun writeToNFCCardDirectly(cardData: ValraLioSimpleNFCData): Int =
        terminalLib.writeNfcSlots(cardData.toNFCSimpleData()).toIntNFCResult()

    override fun authNFCCardDirectly(authData: ValraLioNFCAuth, timeout: Int): Int =
        terminalLib.nfcAuthenticate(authData.toNFCAuth(), timeout).toIntNFCResult()
}
