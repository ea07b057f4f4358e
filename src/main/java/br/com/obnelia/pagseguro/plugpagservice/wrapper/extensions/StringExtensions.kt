package br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions

/**
 * Keeps the first max characters, so "abcdef".truncate(3) gives "abc". Shorter strings are
 * returned whole.
 */
fun String.truncate(max: Int): String = substring(startIndex = 0, endIndex = minOf(length, max))
