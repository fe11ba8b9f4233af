/*
 * A hand-written kotlinx serializer for AppRelease with five fields in a fixed order. Decoding
 * keeps whichever fields appear and records each in a bit of seen. It then passes that mask to the
 * constructor. Encoding always writes all five fields in index order.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

/** AppRelease's serializer; decoding goes through its checked constructor, so a missing field fails. */
object SerializerHolder : KSerializer<AppRelease> {
    /**
     * The element order fixes the indexes used by both decode and encode: 0 for versionCode
     * through 4 for downloadUrl.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("unnamed.AppRelease") {
        element<Long>("versionCode")
        element<String>("versionName")
        element<String>("sha256")
        element<Long>("size")
        element<String>("downloadUrl")
    }

    override fun deserialize(decoder: Decoder): AppRelease = decoder.decodeStructure(descriptor) {
        // One bit per index. All five fields give 0b11111, which is 31 as in AppReleaseTest;
        // without size, bit 3 is missing and the mask is 23.
        var seen = 0
        // The seen mask, not these starting values, tells the constructor which fields arrived.
        var versionCode = 0L
        var versionName: String? = null
        var sha256: String? = null
        var size = 0L
        var downloadUrl: String? = null
        while (true) {
            // Indexes come back in the order the keys appear in the input, so the when handles any
            // order.
            val index = decodeElementIndex(descriptor)
            when (index) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> versionCode = decodeLongElement(descriptor, index)
                1 -> versionName = decodeStringElement(descriptor, index)
                2 -> sha256 = decodeStringElement(descriptor, index)
                3 -> size = decodeLongElement(descriptor, index)
                4 -> downloadUrl = decodeStringElement(descriptor, index)
                else -> error("Unexpected index $index")
            }
            // If an index comes twice, the same bit is set again and the later value overwrites
            // the earlier one.
            seen = seen or (1 shl index)
        }
        AppRelease(seen, versionCode, versionName, sha256, size, downloadUrl)
    }

    /**
     * Every field is written, so decoding the output yields a full mask of 31.
     */
    override fun serialize(encoder: Encoder, value: AppRelease) = encoder.encodeStructure(descriptor) {
        encodeLongElement(descriptor, 0, value.versionCode)
        encodeStringElement(descriptor, 1, value.versionName)
        encodeStringElement(descriptor, 2, value.sha256)
        encodeLongElement(descriptor, 3, value.size)
        encodeStringElement(descriptor, 4, value.downloadUrl)
    }
}
