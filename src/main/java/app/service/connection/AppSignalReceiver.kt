package app.service.connection

/**
 * Receives the app's signals during an exchange; no connection hands one in yet.
 */
interface AppSignalReceiver
