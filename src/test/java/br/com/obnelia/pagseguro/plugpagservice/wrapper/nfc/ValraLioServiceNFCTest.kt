/*
 * Checks ValraLio's NFC methods under Robolectric against a NearFieldService installed alongside
 * the payment app; the tests read and change its card and reader state directly. Slot values
 * travel in the slots array of ValraLioNearFieldCardData, indexed by slot number and then by
 * NFC_DATA. Most calls return NFC_RET_OK or NFC_RET_ERROR as a plain code, but an aborted
 * detectNfcCardDirectly throws a ValraLioException. The last two tests show that the class behind
 * wrapperNFC is picked when ValraLio is constructed, from the terminal service's version code and
 * the device model.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.nfc

import android.app.Application
import android.os.Build
import android.os.Looper
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLio
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioNFCDetectRemoveCard
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioNearFieldCardData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioNearFieldRemoveCardType
import br.com.obnelia.pagseguro.plugpagservice.wrapper.call
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.EM1KeyType
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.ValraLioBeepData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.ValraLioLedData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.ValraLioNFCAuth
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.ValraLioNFCAuthDirectly
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.ValraLioSimpleNFCData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.exception.ValraLioException
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import stubs.apps.installApps
import stubs.nfcservice.NearFieldService
import stubs.nfcservice.installNearFieldService
import stubs.payment.installPaymentApp

/**
 * The NFC calls of ValraLio over the payment app's NearFieldService (no terminal service installed).
 */
@RunWith(RobolectricTestRunner::class)
class ValraLioServiceNFCTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var service: NearFieldService
    private lateinit var valraLio: ValraLio

    @Before
    fun setUp() {
        installPaymentApp(app)
        service = installNearFieldService(app)
        // ValraLio is built after both installs, because its NFC route is chosen at construction.
        valraLio = ValraLio(app)
    }

    @Test
    fun `a value written to the card is read back with the slots' passwords`() {
        // Writes a 16-byte value into each of slots 4 and 5; reading back slot 5 shows that
        // endSlot is included.
        val written = ValraLioNearFieldCardData().apply {
            startSlot = 4; endSlot = 5
            slots[4][ValraLioNearFieldCardData.NFC_DATA] = "hello card 4....".toByteArray()
            slots[5][ValraLioNearFieldCardData.NFC_DATA] = "hello card 5....".toByteArray()
        }
        assertEquals(ValraLio.NFC_RET_OK, call { valraLio.writeToNFCCard(written) }.result)

        // Only the slot range is given; the values come back in the result's slots.
        val read = call { valraLio.readFromNFCCard(ValraLioNearFieldCardData().apply { startSlot = 4; endSlot = 5 }) }

        assertEquals(ValraLio.NFC_RET_OK, read.result)
        assertEquals("hello card 5....", String(read.slots[5][ValraLioNearFieldCardData.NFC_DATA]!!))
        // Also checked on the service's card, so the value really landed in slot 4.
        assertArrayEquals("hello card 4....".toByteArray(), service.card.data(4))
    }

    @Test
    fun `direct calls authenticate, write and read one slot, and detect the card and its removal`() {
        val serial = service.card.serialNumber
        // A six-byte key, used for slot 8 in both authentication calls.
        val password = ByteArray(6) { 0xFF.toByte() }
        // The reader is started first; stopNFCCardDirectly at the end sets readerStarted back to
        // false.
        assertEquals(ValraLio.NFC_RET_OK, call { valraLio.startNFCCardDirectly() })
        val infos = call { valraLio.detectNfcCardDirectly(ValraLioNearFieldCardData.ONLY_M, 5) }
        assertArrayEquals(serial, infos.serialNumber)
        assertEquals(ValraLio.NFC_RET_OK, call { valraLio.authNFCCardDirectly(ValraLioNFCAuth(ValraLioNearFieldCardData.ONLY_M, 8, password)) })
        // justAuthNfcDirectly also compares the bytes given last with the card: 9,9,9,9 gives
        // NFC_RET_ERROR, while the card's own serial gives NFC_RET_OK.
        assertEquals(
            ValraLio.NFC_RET_ERROR,
            call { valraLio.justAuthNfcDirectly(ValraLioNFCAuthDirectly(8, password, EM1KeyType.TYPE_A, byteArrayOf(9, 9, 9, 9))) }
        )
        assertEquals(
            ValraLio.NFC_RET_OK,
            call { valraLio.justAuthNfcDirectly(ValraLioNFCAuthDirectly(8, password, EM1KeyType.TYPE_A, serial)) }
        )

        val value = "direct slot 8...".toByteArray()
        assertEquals(ValraLio.NFC_RET_OK, call { valraLio.writeToNFCCardDirectly(ValraLioSimpleNFCData(ValraLioNearFieldCardData.ONLY_M, 8, value)) })
        val read = call { valraLio.readNFCCardDirectly(ValraLioSimpleNFCData(ValraLioNearFieldCardData.ONLY_M, 8)) }
        assertArrayEquals(value, read.slots[8][ValraLioNearFieldCardData.NFC_DATA])

        // With the card taken away, the REMOVE detection returns OK.
        service.card.present = false
        val removal = ValraLioNFCDetectRemoveCard(ValraLioNearFieldRemoveCardType.REMOVE, 0)
        assertEquals(ValraLio.NFC_RET_OK, call { valraLio.detectNfcRemoveDirectly(removal) })
        assertEquals(ValraLio.NFC_RET_OK, call { valraLio.stopNFCCardDirectly() })
        assertEquals(false, service.readerStarted)
    }

    @Test
    fun `abortNFC releases the detection it was sent for`() {
        // No card is present, so detection keeps waiting until it is aborted.
        service.card.present = false
        var detection: Result<Any>? = null
        val waiting = Thread { detection = runCatching { valraLio.detectNfcCardDirectly(ValraLioNearFieldCardData.ONLY_M, 30) } }
        waiting.start()
        // Waits until the detecting thread parks, then idles the looper so the main-thread work it
        // queued runs.
        while (waiting.state != Thread.State.WAITING) Thread.sleep(5)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("the detection waits for a card", waiting.isAlive)

        assertEquals(ValraLio.NFC_RET_OK, call { valraLio.abortNFC() }.result)

        waiting.join(5_000)
        // The aborted detection ends in a ValraLioException, not a result code.
        assertTrue(detection!!.exceptionOrNull() is ValraLioException)
    }

    @Test
    fun `getNFCInfos, apduCommand, beep and setLed reach the reader`() {
        val infos = call { valraLio.getNFCInfos(ValraLioNearFieldCardData.ONLY_M) }
        assertEquals(ValraLio.NFC_RET_OK, infos.result)
        // serialNumber is not typed as a ByteArray here, hence the cast.
        assertArrayEquals(service.card.serialNumber, infos.serialNumber as ByteArray)

        service.card.write(3, "apdu slot 3.....".toByteArray())
        // With slot 3 written first, the reply's cmd holds the first 4 bytes of that value, apdu,
        // matching the 4 passed as the last argument.
        assertArrayEquals("apdu".toByteArray(), call { valraLio.apduCommand(byteArrayOf(0x30, 3), 4) }.cmd)

        assertEquals(ValraLio.NFC_RET_OK, call { valraLio.beep(ValraLioBeepData(ValraLioBeepData.FREQUENCE_LEVEL_3, 200)) })
        assertEquals(ValraLio.NFC_RET_OK, call { valraLio.setLed(ValraLioLedData(ValraLioLedData.LED_GREEN)) })
        // The service records each beep as the level and the 200 passed, and keeps the last led
        // color.
        assertEquals(listOf(ValraLioBeepData.FREQUENCE_LEVEL_3 to 200), service.beeps)
        assertEquals(ValraLioLedData.LED_GREEN, service.led)
    }

    @Test
    fun `on an SK800 apduCommand answers empty without a call`() {
        ShadowBuild.setModel("SK800")
        // On model SK800, apduCommand returns a null cmd without reaching the reader.
        assertNull(call { ValraLio(app).apduCommand(byteArrayOf(0x30, 3), 4) }.cmd)
    }

    @Test
    fun `the terminal service from 1_4_0 takes the NFC route unless the device is an SK800`() {
        // With no terminal service installed, the route is ValraLioServiceNFC. Version code
        // 103000000 keeps it, 104000000 switches to TerminalServiceNFC, and model SK800 switches
        // back.
        assertSame(ValraLioServiceNFC::class.java, valraLio.wrapperNFC.javaClass)
        installApps(app, TERMINAL_SERVICE, versionCode = 103000000)
        assertSame(ValraLioServiceNFC::class.java, ValraLio(app).wrapperNFC.javaClass)
        installApps(app, TERMINAL_SERVICE, versionCode = 104000000)
        assertSame(TerminalServiceNFC::class.java, ValraLio(app).wrapperNFC.javaClass)
        ShadowBuild.setModel("SK800")
        assertSame(ValraLioServiceNFC::class.java, ValraLio(app).wrapperNFC.javaClass)
    }

    private companion object {
        /**
         * The package installed with different version codes to steer the NFC route.
         */
        const val TERMINAL_SERVICE = "br.com.obnelia.pagseguro.valralio.libterminal.appservice"
    }
}
