/*
 * Reads Android system properties through reflection on android.os.SystemProperties and exposes
 * several serial-number and device-info keys as string properties. Each getter calls
 * getSystemPropertyOS on every access, so values are read fresh each time and never cached.
 * Failures never escape: a missing class or method, a failed invocation or a non-String result all
 * yield the default "unknown".
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.device

import java.lang.reflect.Method

internal object SystemProperty {
    val propertyDeviceSN: String get() = getSystemPropertyOS(PROPERTY_DEVICE_SN)
    val propertySerialNo: String get() = getSystemPropertyOS(PROPERTY_RO_SERIAL_NO)
    val propertyCameraNumber: String get() = getSystemPropertyOS(PROPERTY_CAMERA_NUMBER)
    val propertyExSerialNo: String get() = getSystemPropertyOS(PROPERTY_SYS_EXSERIALNO)
    val propertyGsmSn1: String get() = getSystemPropertyOS(PROPERTY_GSM_SN1)
    val propertyRilSerialNumber: String get() = getSystemPropertyOS(PROPERTY_RIL_SERIALNUMBER)
    val propertySysSerialNumber: String get() = getSystemPropertyOS(PROPERTY_SYS_SERIALNUMBER)
    val propertySN: String get() = getSystemPropertyOS(PROPERTY_SYS_SN)

    /**
     * Looks up the static get(String, String) method and invokes it. Because the method is static,
     * the clazz receiver passed to invoke is ignored. Catching Throwable means reflection errors,
     * including linkage errors, also fall back to defaultValue.
     */
    private fun getSystemPropertyOS(key: String, defaultValue: String = "unknown"): String = try {
        val clazz: Class<*> = Class.forName(ANDROID_OS_SYSTEM_PROPERTIES)

        val get: Method = clazz.getMethod(
            GET_METHOD,
            String::class.java, String::class.java
        )

        // The safe cast turns a null or non-String return into defaultValue, so callers always get
        // a non-null String.
        get.invoke(clazz, key, defaultValue) as? String ?: defaultValue
    } catch (t: Throwable) {
        defaultValue
    }

    private const val ANDROID_OS_SYSTEM_PROPERTIES = "android.os.SystemProperties"
    private const val GET_METHOD = "get"

    private const val PROPERTY_DEVICE_SN = "persist.sys.device.sn"

    private const val PROPERTY_RO_SERIAL_NO = "ro.serialno"

    /** Camera Info */
    private const val PROPERTY_CAMERA_NUMBER = "ro.fac.cfg.CAMERA_NUMBER"

    private const val PROPERTY_SYS_EXSERIALNO = "persist.sys.exserialno"

    private const val PROPERTY_GSM_SN1 = "gsm.sn1"

    private const val PROPERTY_RIL_SERIALNUMBER = "ril.serialnumber"

    private const val PROPERTY_SYS_SERIALNUMBER = "sys.serialnumber"

    private const val PROPERTY_SYS_SN = "persist.sys.SN"
}
