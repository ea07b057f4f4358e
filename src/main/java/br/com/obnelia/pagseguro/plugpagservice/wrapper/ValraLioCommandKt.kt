/*
 * Gives ValraLioCommand code comparison, prefix-free naming and reverse lookup by integer code.
 */
@file:JvmName("ValraLioCommandKt")

package br.com.obnelia.pagseguro.plugpagservice.wrapper

private const val COMMAND_PREFIX = "OPERATION_"

fun ValraLioCommand.equal(value: Int) = this.value() == value

fun ValraLioCommand.notEqual(value: Int) = this.value() != value

/**
 * replace strips every OPERATION_ occurrence, not only a leading one: OPERATION_PAYMENT becomes
 * PAYMENT.
 */
fun ValraLioCommand.removePrefix() = this.name.replace(COMMAND_PREFIX, "")

fun ValraLioCommand.value(): Int = command

fun Int.getValraLioCommand() = ValraLioCommand.values()
    .find { it.value() == this } ?: ValraLioCommand.OPERATION_INVALID
