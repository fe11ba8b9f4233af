package unnamed

import kotlinx.serialization.Serializable

/** Where a prepared source streams from: the torrent, its file and the streaming server. */
@Serializable
data class PrepareResponse(val torrentId: String, val fileIndex: Int, val baseUrl: String)
