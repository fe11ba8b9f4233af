// Stand-in for Media3's HttpDataSource: the error for a response whose status code is not a success.
package androidx.media3.datasource

import java.io.IOException

interface HttpDataSource {
    /**
     * Keeps only the status code; Media3's exception also carries the message, headers, data spec
     * and body.
     */
    class InvalidResponseCodeException(@JvmField val responseCode: Int) : IOException("Response code: $responseCode")
}
