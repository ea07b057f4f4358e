package valralio

import android.app.Application
import android.os.Looper
import android.os.Message
import app.service.connection.GetUserDataServiceConnection
import androidx.core.content.FileProvider
import br.com.obnelia.pagseguro.plugpagservice.wrapper.call
import org.robolectric.RuntimeEnvironment
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLio
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioNFCDetectRemoveCard
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioNearFieldCardData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioNearFieldRemoveCardType
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioPrinterData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.EM1KeyType
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.ValraLioBeepData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.ValraLioLedData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.ValraLioNFCAuth
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.ValraLioNFCAuthDirectly
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.ValraLioSimpleNFCData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.exception.ValraLioException
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.payment.installPaymentApp
import stubs.terminal.TerminalService
import stubs.terminal.installTerminalService
import java.io.File

@RunWith(RobolectricTestRunner::class)
class TerminalServiceRouteTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Set in setUp before each test; tests both arrange state on it (card slots, presence,
     * profile, version) and read back what ValraLio's calls left there.
     */
    private lateinit var terminal: TerminalService

    @Before
    fun setUp() {
        // Installed again for every test, because tests change its card, profile and version and
        // assert on lists and counters it keeps.
        terminal = installTerminalService(app)
        // FileProvider caches each authority's folders in a static map, which outlives the test's
        // temporary external files folder.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /**
     * Returns the ValraLioException raised through call, so a test can check its errorCode or
     * message; if the block finishes normally, the test fails.
     */
    private fun failure(block: () -> Any?): ValraLioException {
        try {
            call(block)
        } catch (e: ValraLioException) {
            return e
        }
        fail("no ValraLioException")
        // Never reached, since fail throws, but Assert.fail is declared void, so Kotlin needs this
        // throw to accept the function's non-null return type.
        throw AssertionError()
    }

    /**
     * Marks slots start through start + n - 1 for n blocks and puts each block in its slot; for
     * example, slots(4, a, b) gives startSlot 4, endSlot 5, slot 4 = a and slot 5 = b.
     */
    private fun slots(start: Int, vararg data: ByteArray) = ValraLioNearFieldCardData().apply {
        startSlot = start
        endSlot = start + data.size - 1
        data.forEachIndexed { i, bytes -> slots[start + i][ValraLioNearFieldCardData.NFC_DATA] = bytes }
    }

    /**
     * A 16-byte block whose first bytes are the given values and whose remaining bytes are zero;
     * for example, bytes(9, 8) is 9, 8 and then 14 zeros. Values above 127 wrap through toByte.
     */
    private fun bytes(vararg values: Int) = ByteArray(16).also { values.forEachIndexed { i, v -> it[i] = v.toByte() } }

    @Test
    fun writeToNFCCardThenReadFromNFCCardGivesTheValuesBack() {
        val valraLio = ValraLio(app)
        val written = call { valraLio.writeToNFCCard(slots(4, bytes(1, 2, 3), bytes(9, 8))) }
        assertEquals(1, written.result)
        // The second block lands in slot 5, one past the start slot.
        assertArrayEquals(bytes(9, 8), terminal.card.data(5))

        // The zero blocks in this request are replaced in the answer by what the card holds.
        val read = call { valraLio.readFromNFCCard(slots(4, ByteArray(16), ByteArray(16))) }
        assertEquals(1, read.result)
        assertArrayEquals(bytes(1, 2, 3), read.slots[4][ValraLioNearFieldCardData.NFC_DATA])
        assertArrayEquals(bytes(9, 8), read.slots[5][ValraLioNearFieldCardData.NFC_DATA])
    }

    @Test
    fun aSlotWithAnotherPasswordFailsWithTheServiceErrorCode() {
        // The request from slots carries a fresh card data's initial passwords, which still open
        // slot 5 but no longer open slot 6.
        terminal.card.slots[6][ValraLioNearFieldCardData.NFC_PWD] = byteArrayOf(1, 2, 3, 4, 5, 6)
        val error = failure { ValraLio(app).readFromNFCCard(slots(5, ByteArray(16), ByteArray(16))) }
        assertEquals("NFC02", error.errorCode)
    }

    @Test
    fun directCallsStartWriteReadAndStopTheReader() {
        val valraLio = ValraLio(app)
        assertEquals(1, call { valraLio.startNFCCardDirectly() })
        assertTrue(terminal.readerStarted)

        assertEquals(1, call { valraLio.writeToNFCCardDirectly(ValraLioSimpleNFCData(ValraLioNearFieldCardData.ONLY_M, 9, bytes(7, 7))) })
        assertArrayEquals(bytes(7, 7), terminal.card.data(9))
        val read = call { valraLio.readNFCCardDirectly(ValraLioSimpleNFCData(ValraLioNearFieldCardData.ONLY_M, 9)) }
        assertArrayEquals(bytes(7, 7), read.slots[9][ValraLioNearFieldCardData.NFC_DATA])

        assertEquals(1, call { valraLio.stopNFCCardDirectly() })
        assertFalse(terminal.readerStarted)
        // An abort answers 1 even when no detection is waiting.
        assertEquals(1, call { valraLio.abortNFC() }.result)
    }

    @Test
    fun authenticationComparesPasswordAndSerialNumber() {
        val valraLio = ValraLio(app)
        val password = byteArrayOf(1, 1, 2, 3, 5, 8)
        terminal.card.slots[12][ValraLioNearFieldCardData.NFC_PWD] = password
        val serial = terminal.card.serialNumber

        assertEquals(1, call { valraLio.authNFCCardDirectly(ValraLioNFCAuth(ValraLioNearFieldCardData.ONLY_M, 12, password), 5) })
        // A password of six zero bytes does not match the slot's password, so the answer is -1.
        assertEquals(-1, call { valraLio.authNFCCardDirectly(ValraLioNFCAuth(ValraLioNearFieldCardData.ONLY_M, 12, ByteArray(6)), 5) })
        assertEquals(1, call { valraLio.justAuthNfcDirectly(ValraLioNFCAuthDirectly(12, password, EM1KeyType.TYPE_B, serial)) })
        // A one-byte serial number differs from the card's, so the answer is -1 even with the
        // right password.
        assertEquals(-1, call { valraLio.justAuthNfcDirectly(ValraLioNFCAuthDirectly(12, password, EM1KeyType.TYPE_A, byteArrayOf(1))) })
        // Equal contents in other arrays make equal requests.
        assertEquals(ValraLioNFCAuth(ValraLioNearFieldCardData.ONLY_M, 12, password), ValraLioNFCAuth(ValraLioNearFieldCardData.ONLY_M, 12, password.copyOf()))
        // These requests are expected to compare their arrays by content, not by identity.
        assertEquals(ValraLioNFCAuthDirectly(12, password, EM1KeyType.TYPE_B, serial), ValraLioNFCAuthDirectly(12, password.copyOf(), EM1KeyType.TYPE_B, serial.copyOf()))
    }

    @Test
    fun detectionAndRemovalAnswerFromTheCardPresence() {
        val valraLio = ValraLio(app)
        val infos = call { valraLio.getNFCInfos(ValraLioNearFieldCardData.ONLY_M) }
        assertEquals(1, infos.result)
        assertArrayEquals(terminal.card.serialNumber, infos.serialNumber as ByteArray)
        val detected = call { valraLio.detectNfcCardDirectly(ValraLioNearFieldCardData.ONLY_A, 3) }
        // The detected type echoes the type requested, as a byte.
        assertEquals(ValraLioNearFieldCardData.ONLY_A.toByte(), detected.cardType)
        assertArrayEquals(terminal.card.serialNumber, detected.serialNumber)

        // The removal request reuses the card id returned by the detection.
        val remove = ValraLioNFCDetectRemoveCard(ValraLioNearFieldRemoveCardType.REMOVE, detected.cid!!)
        // While the card stays present, removal detection answers -1; once present is false, it
        // answers 1, and card info fails with -1.
        assertEquals(-1, call { valraLio.detectNfcRemoveDirectly(remove) })
        terminal.card.present = false
        assertEquals(1, call { valraLio.detectNfcRemoveDirectly(remove) })
        assertEquals(-1, call { valraLio.getNFCInfos(ValraLioNearFieldCardData.ONLY_M) }.result)
    }

    @Test
    fun apduCommandReturnsTheCardAnswer() {
        terminal.card.write(3, bytes(0x11, 0x22, 0x33))
        val valraLio = ValraLio(app)
        // READ of slot 3 with a receive length of 16 gives back the whole 16-byte block.
        assertArrayEquals(bytes(0x11, 0x22, 0x33), call { valraLio.apduCommand(byteArrayOf(0x30, 3), 16) }.cmd)
        // Any other command gets a two-byte answer that the receive length of 1 cuts to its first
        // byte, 0x6D.
        assertArrayEquals(byteArrayOf(0x6D), call { valraLio.apduCommand(byteArrayOf(0x00, 0xA4.toByte()), 1) }.cmd)
    }

    @Test
    fun beepAndLedReachTheTerminalAndOutOfRangeValuesAreNotSent() {
        val valraLio = ValraLio(app)
        // Level 4 is recorded as frequency byte 4 with a duration of 250.
        assertEquals(1, call { valraLio.beep(ValraLioBeepData(ValraLioBeepData.FREQUENCE_LEVEL_4, 250)) })
        assertEquals(listOf(4.toByte() to 250), terminal.beeps)
        assertEquals(1, call { valraLio.setLed(ValraLioLedData(ValraLioLedData.LED_GREEN)) })
        assertEquals(ValraLioLedData.LED_GREEN, terminal.led)

        failure { valraLio.beep(ValraLioBeepData(7, 250)) }
        failure { valraLio.setLed(ValraLioLedData(3)) }
        assertEquals(1, terminal.beeps.size)
        // Exactly two unbound connections are expected, one each for the beep and the LED call
        // that were sent and none for the refused values.
        assertEquals(2, shadowOf(app).unboundServiceConnections.size)
    }

    /**
     * Writes four bytes into the cache folder, which the content provider does not cover, as the
     * path test below shows.
     */
    private fun image(name: String) = File(app.cacheDir, name).apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }

    @Test
    fun printFromFileSendsACopyByContentUriAndDeletesIt() {
        val original = image("receipt.bmp")
        val copy = File(app.getExternalFilesDir(null), "receipt.bmp")
        // The file is expected to be copied into the external files folder, sent as a content URI
        // under the package's wrapper.ts.provider authority, and the copy deleted afterwards,
        // while the original stays.
        val result = call { ValraLio(app).printFromFile(ValraLioPrinterData(original.absolutePath, 0, 0)) }

        assertEquals(0, result.result)
        assertTrue(terminal.printedPaths.single().startsWith("content://${app.packageName}.wrapper.ts.provider/"))
        assertArrayEquals(original.readBytes(), terminal.printed.single())
        assertFalse(copy.exists())
        assertTrue(original.exists())
    }

    @Test
    fun printFromFileSendsThePathToOlderServices() {
        // With this older installed version, a file already in the external files folder is sent
        // by its path and is not deleted.
        terminal.install(105000000)
        val inPlace = File(app.getExternalFilesDir(null), "logo.bmp").apply { writeBytes(byteArrayOf(5, 6)) }
        call { ValraLio(app).printFromFile(ValraLioPrinterData(inPlace.absolutePath, 0, 0)) }

        assertEquals(inPlace.absolutePath, terminal.printedPaths.single())
        assertArrayEquals(byteArrayOf(5, 6), terminal.printed.single())
        assertTrue(inPlace.exists())
    }

    @Test
    fun printFromFileFailsWithThePrinterErrorOrWithoutTheTerminalService() {
        // A missing file fails with the printer code PRT01.
        assertEquals("PRT01", failure { ValraLio(app).printFromFile(ValraLioPrinterData("/nowhere/none.bmp", 0, 0)) }.errorCode)

        // An even older version is refused outright, and the message names Terminal Service 1.4.0.
        terminal.install(103000000)
        val error = failure { ValraLio(app).printFromFile(ValraLioPrinterData(image("a.bmp").absolutePath, 0, 0)) }
        assertTrue(error.message!!.contains("Terminal Service 1.4.0"))
    }

    @Test
    fun aFileTheProviderDoesNotCoverIsSentByPath() {
        val outside = image("b.bmp")
        // A file outside the provider's folders yields its plain absolute path instead of a URI.
        assertEquals(outside.absolutePath, ValraLioClient(app).getImagePathOrUri(outside, outside.absolutePath))
    }

    @Test
    fun getUserDataComesFromTheTerminalProfile() {
        installPaymentApp(app)
        val user = call { ValraLio(app).getUserData() }
        assertEquals("Padaria Sol", user.companyName)
        assertEquals("Sol", user.userNickName)
        assertEquals("PE", user.addressState)
        assertEquals("12345678000190", user.cnpjCpf)

        // Without a profile, the call fails with USR01.
        terminal.profile = null
        assertEquals("USR01", failure { ValraLio(app).getUserData() }.errorCode)
        // A reply without an intent is ignored.
        GetUserDataServiceConnection(Message.obtain()).getMessenger().send(Message.obtain())
        // Runs the main looper so the reply is delivered; the test passing shows the connection
        // ignores a message with no intent.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun rebootStartsTheTerminalRebootService() {
        call { ValraLio(app).reboot() }
        assertEquals(1, terminal.reboots)
    }
}
