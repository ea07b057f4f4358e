package br.com.obnelia.pagseguro.plugpagservice.wrapper

import android.content.Intent
import android.os.Bundle
import android.util.Log

/**
 * Logger util class.
 */
object Logger {
    private const val TAG = "WRAPPER"

    /**
     * Log message
     *
     * @param message message to log
     */
    fun log(message: String) {
        // Output only in debug builds; release builds log nothing.
        if (BuildConfig.DEBUG) {
            Log.d(TAG, message)
        }
    }

    /**
     * Log message and throwable
     *
     * @param message   message to log
     * @param throwable throwable to log
     */
    fun log(message: String, throwable: Throwable) {
        if (BuildConfig.DEBUG) {
            Log.d(TAG, message, throwable)
        }
    }

    /**
     * Log the content of a bundle, if present.
     */
    fun log(bundle: Bundle?) {
        // A null bundle logs a marker line instead of being skipped silently.
        if (bundle == null) {
            log("NULL Bundle reference")
            return
        }
        // Each value picks a format by type: whole numbers with %d, decimals with %f, anything
        // else via toString, where null prints as "null".
        for (key in bundle.keySet()) {
            if (bundle[key] is Int || bundle[key] is Long) {
                log(String.format("Key: %s | Value: %d", key, bundle[key]))
            } else if (bundle[key] is Float || bundle[key] is Double) {
                log(String.format("Key: %s | Value: %f", key, bundle[key]))
            } else {
                log(String.format("Key: %s | Value: %s", key, bundle[key]?.toString()))
            }
        }
    }

    /**
     * Logs the extras of an intent
     */
    fun log(intent: Intent?) {
        // A null intent or one without extras logs the null bundle marker.
        log(intent?.extras)
    }

    /**
     * Logs an integer
     */
    fun log(value: Int) {
        log(String.format("%d", value))
    }

    /**
     * Logs a long
     */
    fun log(value: Long) {
        log(String.format("%d", value))
    }

    /**
     * Logs a float
     */
    fun log(value: Float) {
        // %f prints six decimal places, so 1.5 logs as "1.500000".
        log(String.format("%f", value))
    }

    /**
     * Logs a double
     */
    fun log(value: Double) {
        log(String.format("%f", value))
    }
}
