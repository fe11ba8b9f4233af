// Stand-in for Media3's Format: what a track's description is built from.
package androidx.media3.common

/**
 * Built by constructor here; Media3's Format has a private constructor and is made only through
 * Format.Builder.
 */
class Format(val id: String?, val label: String?, val language: String?, val channelCount: Int)
