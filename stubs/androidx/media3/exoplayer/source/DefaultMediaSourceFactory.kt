// Stand-in for Media3's DefaultMediaSourceFactory: keeps where media would be read from.
package androidx.media3.exoplayer.source

import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.extractor.DefaultExtractorsFactory

/**
 * Only holds its factories; Media3's builds a MediaSource for each MediaItem from them.
 */
class DefaultMediaSourceFactory(
    val dataSourceFactory: OkHttpDataSource.Factory,
    val extractorsFactory: DefaultExtractorsFactory,
)
