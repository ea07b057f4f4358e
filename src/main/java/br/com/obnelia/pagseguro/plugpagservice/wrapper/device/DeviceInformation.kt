/*
 * Identifies the running terminal as a SmartModel and derives its model, PagBank model and serial
 * number, each computed once on first access. The model is matched against Build.MODEL, and a
 * camera check separates A930 from A930C. The serial uses a fallback chain over Build.SERIAL and
 * SystemProperty values, without the permission-gated call that Device makes.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.device

import android.os.Build

object DeviceInformation {
    private val currentSmartModel: SmartModel by lazy { getSmartModel() }

    val model: String by lazy { currentSmartModel.model }
    val pagBankModel: String by lazy { currentSmartModel.pagBankModel }
    val serialNumber: String by lazy {
        getSerialNumberByConstant()
            .or(SystemProperty::propertySerialNo)
            .or(SystemProperty::propertyDeviceSN)
            .or(SystemProperty::propertyExSerialNo)
            .or(SystemProperty::propertySN)
            .or(SystemProperty::propertyGsmSn1)
            .or(SystemProperty::propertyRilSerialNumber)
            .or(SystemProperty::propertySysSerialNumber)
    }

    private fun getSerialNumberByConstant(): String? =
        Build.SERIAL

    // A930 and A930C share the same model name; the camera decides which one it is.
    private fun getSmartModel(): SmartModel =
        SmartModel.entries.find { it.model == Build.MODEL }
            .let { smartModel ->
                if (smartModel == SmartModel.A930 || smartModel == SmartModel.A930C) {
                    // Build.MODEL "A930" always matches A930 first in declaration order, so only
                    // this check can yield A930C.
                    if (hasCamera()) {
                        SmartModel.A930C
                    } else {
                        SmartModel.A930
                    }
                } else {
                    smartModel
                }
            }
            ?: SmartModel.UNKNOWN

    /**
     * A camera count of "02" counts as a camera, and SK800 is treated as having one regardless.
     */
    private fun hasCamera(): Boolean =
        SystemProperty.propertyCameraNumber == "02" || Build.MODEL == SmartModel.SK800.model

    private fun String?.or(block: () -> String): String =
        this?.takeIf { it.isNotBlank() && it != "unknown" } ?: block()
}
