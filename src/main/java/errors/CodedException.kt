/*
 * A runtime exception that can carry an error code string alongside its message and cause. Neither
 * short constructor sets a cause.
 */
package errors

class CodedException(
  override val message: String?,
  override val cause: Throwable?,
  val errorCode: String = ""
): RuntimeException(message, cause) {

  constructor(message: String) : this(message, null)

  constructor(message: String, errorCode: String) : this(message, null, errorCode)
}
