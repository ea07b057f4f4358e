package br.com.obnelia.pagseguro.plugpagservice.wrapper

/**
 * Build flags of the library, as an Android build would generate them.
 */
object BuildConfig {
    const val DEBUG: Boolean = true
}
