package unnamed

/** Player error codes by what they call for. */
object RetryPolicy {
    /** Parsing, decoding and audio output failures: the format doesn't play here, so switch to compatibility. */
    @JvmField
    val RETRYABLE: Set<Int> = setOf(3001, 3002, 3003, 3004, 4001, 4002, 4003, 4004, 4005, 5001, 5002)

    /** Network and IO failures: prepare the stream again. */
    @JvmField
    val RECOVERABLE: Set<Int> = setOf(1002, 1003, 2000, 2001, 2002, 2003, 2004, 2005, 2008)
}
