/*
 * Checks which installed app each ValraLio feature goes through, using Robolectric stubs of the
 * payment, onboarding, market and launcher apps. Each check builds a fresh ValraLio after the
 * installs it depends on, then reads the outcome from the shadow application's started services,
 * started activities and broadcasts. The device tests set Build fields and system properties
 * through shadows and read what ValraLio and DeviceInformation derive from them.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Build
import br.com.obnelia.pagseguro.plugpagservice.wrapper.deeplink.enums.DeepLink
import br.com.obnelia.pagseguro.plugpagservice.wrapper.device.DeviceInformation
import br.com.obnelia.pagseguro.plugpagservice.wrapper.onboarding.ValraLioServiceOnboarding
import br.com.obnelia.pagseguro.plugpagservice.wrapper.system.TerminalServiceSystem
import br.com.obnelia.pagseguro.plugpagservice.wrapper.system.ValraLioServiceSystem
import br.com.obnelia.pagseguro.plugpagservice.wrapper.userprofile.TerminalServiceUserProfile
import br.com.obnelia.pagseguro.plugpagservice.wrapper.userprofile.ValraLioServiceUserProfile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowSystemProperties
import org.robolectric.util.ReflectionHelpers
import stubs.apps.LAUNCHER_PACKAGE
import stubs.apps.MARKET_PACKAGE
import stubs.apps.ONBOARDING_PACKAGE
import stubs.apps.installApps
import stubs.payment.UserProfile
import stubs.payment.installPaymentApp

/**
 * User data and reboot through the payment app, onboarding, deep links and device information.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentAppRouteTest {
    /**
     * Robolectric's application, into which the stubs install their packages.
     */
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun `getUserData asks the payment app for the logged account`() {
        // The stub answers with this profile, and the user data must come back from it.
        installPaymentApp(app).userProfile = UserProfile(city = "Recife", email = "loja@recife.com")
        val valraLio = ValraLio(app)

        // call runs the blocking getUserData off the test thread and pumps the main looper while
        // it waits.
        val user = call { valraLio.getUserData() }

        assertEquals("Recife", user.city)
        assertEquals("loja@recife.com", user.email)
    }

    @Test
    fun `reboot starts the payment app's RebootService`() {
        installPaymentApp(app)
        ValraLio(app).reboot()
        // The started service's class must be the payment app's reboot service.
        assertEquals(ValraLioServiceSystem.REBOOT_SERVICE_CLASS_NAME, shadowOf(app).nextStartedService.component!!.className)
    }

    @Test
    fun `user data and reboot take the terminal service only from its required versions`() {
        // With the payment app at 118000000 and the terminal service at 104000000, user data still
        // comes from the payment app.
        installPaymentApp(app, versionCode = 118000000)
        installApps(app, TERMINAL_SERVICE, versionCode = 104000000)
        assertTrue(ValraLio(app).wrapperUserProfile is ValraLioServiceUserProfile)
        // Reinstalling the payment app at its default version, with the terminal service
        // unchanged, sends user data and system calls to the terminal service.
        installPaymentApp(app)
        assertTrue(ValraLio(app).wrapperUserProfile is TerminalServiceUserProfile)
        assertTrue(ValraLio(app).wrapperSystem is TerminalServiceSystem)
        // Dropping the terminal service to 99000000 sends system calls back to the payment app.
        installApps(app, TERMINAL_SERVICE, versionCode = 99000000)
        assertTrue(ValraLio(app).wrapperSystem is ValraLioServiceSystem)
    }

    @Test
    fun `startOnBoarding opens onboarding with the app identification when both apps are installed`() {
        installPaymentApp(app)
        installApps(app, ONBOARDING_PACKAGE, MARKET_PACKAGE)
        val valraLio = ValraLio(app)

        valraLio.startOnBoarding()

        val started = shadowOf(app).nextStartedActivity
        assertEquals(ValraLioServiceOnboarding.ONBOARDING_CLASS_NAME, started.component!!.className)
        // The calling app's name travels as PP_APP_NAME.
        assertEquals(valraLio.appIdentification.name, started.getStringExtra("PP_APP_NAME"))
        // The activity is started from the application context, which on Android needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }

    @Test
    fun `startOnBoarding opens the market page of the missing app`() {
        // With only the market app present, the onboarding app is missing and its market page
        // opens.
        installApps(app, MARKET_PACKAGE)
        ValraLio(app).startOnBoarding()
        assertMarketPage(ONBOARDING_PACKAGE)

        // Onboarding is now present but the payment app is still absent, so the payment app's page
        // opens instead.
        installApps(app, ONBOARDING_PACKAGE)
        ValraLio(app).startOnBoarding()
        assertMarketPage("br.com.obnelia.pagseguro.plugpagservice")
    }

    @Test
    fun `startOnBoarding does nothing without the market app`() {
        // The payment app is present but the market app is not, so startOnBoarding starts nothing.
        installPaymentApp(app)
        ValraLio(app).startOnBoarding()
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun `setDeeplink and removeDeeplink tell the launcher`() {
        installApps(app, LAUNCHER_PACKAGE)
        val valraLio = ValraLio(app)

        valraLio.setDeeplink(DeepLink.SELL, "loja://vender")
        valraLio.removeDeeplink(DeepLink.SELL)

        // The last two broadcasts are the set and the remove, in call order.
        val (set, remove) = shadowOf(app).broadcastIntents.takeLast(2)
        // Both carry the same name, package and app name; only the set carries the URI, and the
        // remove sends an empty one.
        for ((intent, action, uri) in listOf(Triple(set, "SEND_DEEPLINK_URI_ACTION", "loja://vender"), Triple(remove, "REMOVE_DEEPLINK_ACTION", ""))) {
            assertEquals(action, intent.action)
            assertEquals(LAUNCHER_PACKAGE, intent.`package`)
            // DeepLink.SELL is sent under the name "Vender".
            assertEquals("Vender", intent.getStringExtra("DEEP_LINK_NAME"))
            assertEquals(uri, intent.getStringExtra("DEEP_LINK_URI"))
            assertEquals(app.packageName, intent.getStringExtra("DEEP_LINK_PACKAGE"))
            assertEquals(valraLio.appIdentification.name, intent.getStringExtra("PP_APP_NAME"))
        }
    }

    /** The serial is the first source that gives one, the guarded Build.getSerial() included. */
    @Test
    fun `getSerialNumber and getModel describe the device`() {
        // Each later step adds a source that outranks the ones before it: Build.SERIAL, then
        // Build.getSerial() once the privileged permission is granted, then ro.serialno, then
        // persist.sys.device.sn.
        ShadowBuild.setModel("A930")
        assertEquals("A930", ValraLio(app).getModel())
        ShadowBuild.setSerial("GUARDED-SN")
        ShadowSystemProperties.override("persist.sys.device.sn", "DEVICE-SN")
        // Build.getSerial() is not used yet, because the permission has not been granted.
        assertEquals("DEVICE-SN", ValraLio(app).getSerialNumber())
        ShadowSystemProperties.override("ro.serialno", "RO-SN")
        assertEquals("RO-SN", ValraLio(app).getSerialNumber())
        shadowOf(app).grantPermissions("android.permission.READ_PRIVILEGED_PHONE_STATE")
        // With the permission granted, the guarded serial wins over both properties.
        assertEquals("GUARDED-SN", ValraLio(app).getSerialNumber())
        ReflectionHelpers.setStaticField(Build::class.java, "SERIAL", "CONST-SN")
        assertEquals("CONST-SN", ValraLio(app).getSerialNumber())
    }

    @Test
    fun `DeviceInformation names an A930 with a camera A930C`() {
        ShadowBuild.setModel("A930")
        ShadowSystemProperties.override("ro.serialno", "RO-SN")
        // A camera count of "02" adds a trailing C to the pagBank model name, while the plain
        // model stays A930.
        ShadowSystemProperties.override("ro.fac.cfg.CAMERA_NUMBER", "02")
        assertEquals("A930", DeviceInformation.model)
        assertEquals("PAX_A930_BGWC", DeviceInformation.pagBankModel)
        assertEquals("RO-SN", DeviceInformation.serialNumber)
    }

    /** DeviceInformation resolves once per process: this case runs in a sandbox of its own. */
    @Test
    @Config(instrumentedPackages = ["br.com.obnelia.pagseguro.plugpagservice.wrapper.device"])
    fun `DeviceInformation names an A930 without a camera A930`() {
        ShadowBuild.setModel("A930")
        // A camera count of "01" gives the name without the trailing C.
        ShadowSystemProperties.override("ro.fac.cfg.CAMERA_NUMBER", "01")
        assertEquals("PAX_A930_BGW", DeviceInformation.pagBankModel)
    }

    /**
     * The market activity must be started with the same market URI that createInstallIntent
     * builds.
     */
    private fun assertMarketPage(packageName: String) {
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MARKET_PACKAGE, started.component!!.packageName)
        assertEquals(Uri.parse("market://detail?id=$packageName"), started.data)
    }

    private companion object {
        /**
         * The package name under which installApps installs the terminal service stub.
         */
        const val TERMINAL_SERVICE = "br.com.obnelia.pagseguro.valralio.libterminal.appservice"
    }
}
