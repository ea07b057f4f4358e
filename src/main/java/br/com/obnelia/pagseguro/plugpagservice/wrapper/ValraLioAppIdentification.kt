/*
 * Marks an AppIdentification built from an Android Context as Serializable, pinning
 * serialVersionUID to 1.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

import android.content.Context

import java.io.Serializable

data class ValraLioAppIdentification(val context: Context) : AppIdentification(context), Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
