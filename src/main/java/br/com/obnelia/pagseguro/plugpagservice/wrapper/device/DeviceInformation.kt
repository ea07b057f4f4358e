package br.com.obnelia.pagseguro.plugpagservice.wrapper.device

import android.os.Build

object DeviceInformation {
    /**
     * This is resolved once per process, so model and pagBankModel always describe the same entry.
     */
    private val currentSmartModel: SmartModel by lazy { getSmartModel() }

    val model: String by lazy { currentSmartModel.model }
    val pagBankModel: String by lazy { currentSmartModel.pagBankModel }
    /**
     * This uses the same precedence as Device.serialNumber, without the permission-guarded step.
     */
    val serialNumber: String by lazy {
        getSerialNumberByConstant()
            .or(SystemProperty::getPropertySerialNo)
            .or(SystemProperty::getPropertyDeviceSN)
            .or(SystemProperty::getPropertyExSerialNo)
            .or(SystemProperty::getPropertySN)
            .or(SystemProperty::getPropertyGsmSn1)
            .or(SystemProperty::getPropertyRilSerialNumber)
            .or(SystemProperty::getPropertySysSerialNumber)
    }

    private fun getSerialNumberByConstant(): String? =
        Build.SERIAL

    // A930 and A930C share the same model name; the camera decides which one it is.
    private fun getSmartModel(): SmartModel =
        SmartModel.entries.find { it.model == Build.MODEL }
            .let { smartModel ->
                if (smartModel == SmartModel.A930 || smartModel == SmartModel.A930C) {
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
     * A camera-number property of "02" counts as having a camera.
     */
    private fun hasCamera(): Boolean =
        SystemProperty.getPropertyCameraNumber() == "02" || model == SmartModel.SK800.model

    private fun String?.or(block: () -> String): String =
        this?.takeIf { it.isNotBlank() && it != "unknown" } ?: block()
}
