package br.com.obnelia.pagseguro.plugpagservice.wrapper.command

/**
 * Marks a command whose operation is deprecated on the service side.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class ThrowsDeprecationException
