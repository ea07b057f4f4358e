package valralio

/**
 * Build flags of the terminal-service client, as an Android build would generate them.
 */
object BuildConfig {
    const val DEBUG: Boolean = true
}
