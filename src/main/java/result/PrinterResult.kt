package result

/**
 * The printer's outcome; [steps] carries the printer's step.
 */
class PrinterResult(val result: Int, val message: String?, val errorCode: String?, val steps: Int)
