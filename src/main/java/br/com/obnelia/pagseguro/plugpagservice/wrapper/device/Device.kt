/*
 * Resolves the device serial number by trying sources in a fixed order and keeping the first
 * usable one, and exposes the build model. The lazy serialNumber chains the Build.SERIAL constant,
 * the permission-gated Build.getSerial call and several system properties through the or
 * extension. Later sources are read only when earlier ones give null, blank or "unknown". The
 * readers return "unknown" on failure instead of throwing.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.device

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

class Device(private val context: Context) {
    /**
     * Computed once on first access. If every source fails, the result is the last property's
     * value, usually "unknown", and that value stays cached.
     */
    val serialNumber: String by lazy {
        getSerialNumberByConstant()
            .or(this::getSerialByProtectedFunction)
            .or(this::getPropertySerialNo)
            .or(this::getPropertyDeviceSN)
            .or(this::getPropertyExSerialNo)
            .or(this::getPropertySN)
            .or(this::getPropertyGsmSn1)
            .or(this::getPropertyRilSerialNumber)
            .or(this::getPropertySysSerialNumber)
    }
    /**
     * Read from Build on every access, unlike the cached serial.
     */
    val model: String
        get() = Build.MODEL

    private fun getPropertyDeviceSN(): String =
        getSystemPropertyOS("persist.sys.device.sn")

    private fun getPropertyExSerialNo(): String =
        getSystemPropertyOS("persist.sys.exserialno")

    private fun getPropertyGsmSn1(): String =
        getSystemPropertyOS("gsm.sn1")

    private fun getPropertyRilSerialNumber(): String =
        getSystemPropertyOS("ril.serialnumber")

    private fun getPropertySN(): String =
        getSystemPropertyOS("persist.sys.SN")

    private fun getPropertySerialNo(): String =
        getSystemPropertyOS("ro.serialno")

    private fun getPropertySysSerialNumber(): String =
        getSystemPropertyOS("sys.serialnumber")

    private fun getSerialByProtectedFunction(): String =
        try {
            // Build.getSerial is called only on Oreo or later with the privileged permission
            // granted. Otherwise, or if it throws, "unknown" passes control to the next source in
            // the chain.
            if (isAtLeastAndroidOreo() && hasReadPrivilegedPhoneStatePermission(context)) {
                Build.getSerial()
            } else "unknown"
        } catch (throwable: Throwable) {
            "unknown"
        }

    private fun getSerialNumberByConstant(): String? =
        Build.SERIAL

    // Reads a system property through the hidden android.os.SystemProperties class.
    private fun getSystemPropertyOS(key: String, defaultValue: String = "unknown"): String =
        try {
            // Reflection is needed because SystemProperties is outside the public SDK. A missing
            // class or method, or a non-String result, falls back to defaultValue.
            val systemProperties = Class.forName("android.os.SystemProperties")
            systemProperties
                .getMethod("get", String::class.java, String::class.java)
                .invoke(systemProperties, key, defaultValue) as? String
                ?: defaultValue
        } catch (throwable: Throwable) {
            defaultValue
        }

    private fun hasReadPrivilegedPhoneStatePermission(context: Context): Boolean =
        ContextCompat.checkSelfPermission(
            context,
            "android.permission.READ_PRIVILEGED_PHONE_STATE"
        ) == PackageManager.PERMISSION_GRANTED

    private fun isAtLeastAndroidOreo(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    /**
     * Returns the receiver unless it is null, blank or "unknown". Only then is block invoked, so
     * sources are evaluated lazily in chain order.
     */
    private fun String?.or(block: () -> String): String =
        this?.takeIf { it.isNotBlank() && it != "unknown" } ?: block()
}
