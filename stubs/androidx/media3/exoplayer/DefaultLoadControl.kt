// Stand-in for Media3's DefaultLoadControl: keeps the buffer settings.
package androidx.media3.exoplayer

class DefaultLoadControl private constructor(val bufferDurationsMs: List<Int>, val targetBufferBytes: Int) {
    class Builder {
        private var bufferDurationsMs = emptyList<Int>()
        private var targetBufferBytes = -1

        /**
         * Arguments go unchecked here; Media3 throws IllegalArgumentException when, for example,
         * maxMs is below minMs or a value is negative.
         */
        fun setBufferDurationsMs(minMs: Int, maxMs: Int, playbackMs: Int, rebufferMs: Int) =
            apply { bufferDurationsMs = listOf(minMs, maxMs, playbackMs, rebufferMs) }

        fun setTargetBufferBytes(bytes: Int) = apply { targetBufferBytes = bytes }

        fun build() = DefaultLoadControl(bufferDurationsMs, targetBufferBytes)
    }
}
