// Stand-in for Media3's TrackGroup: tracks of one type offered as alternatives.
package androidx.media3.common

/**
 * type is given here and groups compare by identity; Media3 derives the type from the formats'
 * MIME type and compares id and formats.
 */
class TrackGroup(@JvmField val type: Int, vararg formats: Format) {
    private val formats = formats.clone()

    @JvmField
    val length = formats.size

    fun getFormat(index: Int): Format = formats[index]
}
