/*
 * Wraps a ComponentName in an explicit Intent aimed at that component.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions

import android.content.ComponentName
import android.content.Intent

fun ComponentName.createIntent(): Intent {
    return Intent().apply { component = this@createIntent }
}
