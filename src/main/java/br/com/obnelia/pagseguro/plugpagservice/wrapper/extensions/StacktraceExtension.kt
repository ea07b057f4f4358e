package br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions

/**
 * Returns "" when no frame matches. A frame with a null fileName throws, and that is caught and
 * also returns "".
 */
internal fun Array<StackTraceElement>.filterElements(): String {
    return try {
        // First "br." frame outside the logging helpers, formatted as "File.kt:line|"
        this.find { it.className.startsWith("br.") && !it.fileName.contains("LogFunctions.kt") && !it.fileName.contains("Logger.kt") }?.let { "${it.fileName}:${it.lineNumber}|" } ?: ""
    } catch (e: Exception) {
        ""
    }
}
