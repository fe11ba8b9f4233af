package unnamed

import java.io.IOException

/** A download whose size or SHA-256 doesn't match its release. */
class UpdateRejectedException(message: String) : IOException(message)
