/*
 * Identifies the terminal by an exact, case-sensitive match of Build.MODEL against fixed model
 * strings, and groups models into payment-capability classes.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions

import android.os.Build

private const val SK800 = "SK800"
private const val A50 = "A50"
private const val P2A11 = "P2-A11"
private const val P2B = "P2-B"
private const val A930 = "A930"
private const val GPOS760 = "GPOS760"
private const val GPOS780 = "GPOS780"

fun isSK800(): Boolean {
    return Build.MODEL == SK800
}

fun isA50(): Boolean {
    return Build.MODEL == A50
}

fun isP2A11(): Boolean {
    return Build.MODEL == P2A11
}

fun isP2B(): Boolean {
    return Build.MODEL == P2B
}

/**
 * True for either P2 variant, P2-B or P2-A11.
 */
fun isP2(): Boolean {
    return isP2B() || isP2A11()
}

fun isA930(): Boolean {
    return Build.MODEL == A930
}

fun isGPOS760(): Boolean {
    return Build.MODEL == GPOS760
}

fun isGPOS780(): Boolean {
    return Build.MODEL == GPOS780
}

/**
 * Only the A50 qualifies for two-way payment.
 */
fun hasTwoWayPaymentCapabilities(): Boolean {
    return isA50()
}

/**
 * A model matching none of the listed strings gets false here and from
 * hasTwoWayPaymentCapabilities.
 */
fun hasThreeWayPaymentCapabilities(): Boolean {
    return isP2() || isA930() || isSK800() || isGPOS760() || isGPOS780()
}
