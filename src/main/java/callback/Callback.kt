package callback

/**
 * Receives each metric the service command emits.
 */
typealias Callback = (Any) -> Unit
