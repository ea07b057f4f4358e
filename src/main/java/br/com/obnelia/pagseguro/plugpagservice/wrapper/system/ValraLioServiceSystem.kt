/*
 * Reboots the device by starting a separate reboot service through an explicit intent aimed at a
 * fixed package and class, not by calling a client library directly.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.system

import android.content.ComponentName
import android.content.Context
import android.content.Intent

import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.createIntent

import util.launchService

/**
 * System Wrapper implementation using ValraLioService.
 */
internal class ValraLioServiceSystem(private val context: Context) : IWrapperSystem {
    companion object {
        const val REBOOT_SERVICE_PACKAGE_NAME = "br.com.obnelia.pagseguro.plugpagservice"
        const val REBOOT_SERVICE_CLASS_NAME = "br.com.obnelia.pagseguro.plugpagservice.reboot.RebootService"
    }

    private fun createRebootServiceIntent(): Intent {
        // The intent names its component explicitly, so these two constants must match the
        // installed reboot service exactly or no service will be found.
        return ComponentName(REBOOT_SERVICE_PACKAGE_NAME, REBOOT_SERVICE_CLASS_NAME).createIntent()
    }

    override fun reboot() {
        launchService(context, createRebootServiceIntent())
    }
}
