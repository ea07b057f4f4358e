package br.com.obnelia.pagseguro.plugpagservice.wrapper

/**
 * The calling app's name, version and the library version, as the services receive them.
 */
typealias AppIdentification = valralio.AppInfo
