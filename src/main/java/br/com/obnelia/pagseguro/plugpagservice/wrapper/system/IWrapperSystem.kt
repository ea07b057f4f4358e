package br.com.obnelia.pagseguro.plugpagservice.wrapper.system

/**
 * System Wrapper interface, should encapsulate system methods like reboot.
 */
interface IWrapperSystem {
    /**
     * Asks the device to restart; implementations pick the delivering service.
     */
    fun reboot()
}
