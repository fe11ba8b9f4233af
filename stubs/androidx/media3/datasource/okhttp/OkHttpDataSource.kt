// Stand-in for Media3's OkHttpDataSource: its factory keeps the client and user agent it reads with.
package androidx.media3.datasource.okhttp

import okhttp3.OkHttpClient

class OkHttpDataSource {
    /**
     * Makes no data sources here; Media3's Factory creates each OkHttpDataSource from these
     * settings.
     */
    class Factory(val callFactory: OkHttpClient) {
        var userAgent: String? = null
            private set

        fun setUserAgent(userAgent: String?) = apply { this.userAgent = userAgent }
    }
}
