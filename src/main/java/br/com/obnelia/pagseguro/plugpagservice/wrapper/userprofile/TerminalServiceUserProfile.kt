/*
 * Fetches user data through a ValraLioClient that is created on first use. It converts the
 * client's reply into the wrapper's ValraLioUserDataResult type.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.userprofile

import valralio.ValraLioClient

import android.content.Context

import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioUserDataResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.toValraLioUserDataResult

/**
 * UserProfile Wrapper implementation using TerminalService.
 */
internal class TerminalServiceUserProfile(
    private val context: Context
) : IWrapperUserProfile {

    private val terminalLib: ValraLioClient by lazy {
        ValraLioClient(context)
    }

    override fun getUserData(): ValraLioUserDataResult {
        // Nothing is caught here, so any exception from the client or from the conversion reaches
        // the caller.
        return terminalLib.getUserData().toValraLioUserDataResult()
    }
}
