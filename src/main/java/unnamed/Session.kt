package unnamed

import okhttp3.HttpUrl

/** What each API request is built from: the server, the viewer's locale and the sign-in token. */
data class Session(val httpUrl: HttpUrl, val locale: String, val token: String?)
