/*
 * Reboots the device through a ValraLioClient, which is built from the stored context only when
 * reboot is first called.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.system

import valralio.ValraLioClient

import android.content.Context

/**
 * System Wrapper implementation using TerminalService.
 */
internal class TerminalServiceSystem(private val context: Context) : IWrapperSystem {
    private val terminalLib: ValraLioClient by lazy {
        ValraLioClient(context)
    }

    override fun reboot() {
        terminalLib.reboot()
    }
}
