/*
 * errorField reads the top-level error value of a JSON body as text. For example,
 * {"error":{"code":1}} or an HTML page both make it return null, because jsonPrimitive or the
 * parse throws IllegalArgumentException. The status code and raw body stay available on the
 * exception.
 */
package unnamed

import java.io.IOException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * A failed API call. The message is the server's `error` field when its JSON body has one (the device
 * flow's "authorization_pending", a lock's reason), otherwise the HTTP message.
 */
class HttpException(val statusCode: Int, message: String, val body: String) :
    IOException(errorField(body) ?: message)

private fun errorField(body: String): String? = try {
    Json.parseToJsonElement(body).jsonObject["error"]?.jsonPrimitive?.content
} catch (e: IllegalArgumentException) {
    // Not a JSON object (SerializationException is an IllegalArgumentException).
    null
}
