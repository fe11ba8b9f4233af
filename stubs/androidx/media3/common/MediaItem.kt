// Stand-in for Media3's MediaItem: the stream URI and its side-loaded subtitles.
package androidx.media3.common

import android.net.Uri

/**
 * uri and subtitleConfigurations sit directly on MediaItem here; in Media3 both are read from
 * localConfiguration, which is null when no URI was set.
 */
class MediaItem private constructor(val uri: Uri?, val subtitleConfigurations: List<SubtitleConfiguration>) {
    class Builder {
        private var uri: Uri? = null
        private var subtitleConfigurations: List<SubtitleConfiguration> = emptyList()

        fun setUri(uri: Uri) = apply { this.uri = uri }

        fun setSubtitleConfigurations(configurations: List<SubtitleConfiguration>) =
            apply { subtitleConfigurations = configurations.toList() }

        fun build() = MediaItem(uri, subtitleConfigurations)
    }

    class SubtitleConfiguration private constructor(
        val uri: Uri,
        val id: String?,
        val mimeType: String?,
        val language: String?,
        val label: String?,
    ) {
        class Builder(private val uri: Uri) {
            private var id: String? = null
            private var mimeType: String? = null
            private var language: String? = null
            private var label: String? = null

            fun setId(id: String?) = apply { this.id = id }

            fun setMimeType(mimeType: String?) = apply { this.mimeType = mimeType }

            fun setLanguage(language: String?) = apply { this.language = language }

            fun setLabel(label: String?) = apply { this.label = label }

            fun build() = SubtitleConfiguration(uri, id, mimeType, language, label)
        }
    }
}
