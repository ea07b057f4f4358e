/*
 * Describes a print job by its file path, quality and step count.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

data class ValraLioPrinterData(
    val filePath: String,
    val printerQuality: Int,
    var steps: Int
) {
    init {
        // steps below 70 are raised to 70
        steps = ValraLio.MIN_PRINTER_STEPS.takeIf {
            steps < ValraLio.MIN_PRINTER_STEPS
        } ?: steps
    }
}
