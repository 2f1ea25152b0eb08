/*
 * Sends JSON HTTP calls to one fixed HTTPS host and uses the WebView cookie store as the session.
 * openConnection sets the shared headers and timeouts. post and get open a connection, read it
 * through readResponse, and disconnect in finally whenever a connection was opened. Failures are
 * not thrown to the caller: they become an ApiResult with code 0, and post without a cookie
 * returns 401 at once.
 */
package app.push

import android.webkit.CookieManager
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

object ApiClient {

    /** WebView'in oturum çerezi. Yoksa null. */
    @JvmStatic
    fun getSessionCookie(): String? = runCatching {
        // runCatching turns any failure from the cookie store into null, and a blank cookie string
        // is treated as absent too.
        CookieManager.getInstance().getCookie("https://portal.example")
    }.getOrNull()?.takeIf { it.isNotBlank() }

    /**
     * Signed in when the cookie string names connect.sid, or otherwise when it is longer than 20
     * characters; a 15-character cookie without that name gives false.
     */
    @JvmStatic
    fun isSignedIn(): Boolean {
        // Basit kontrol: session cookie mevcut mu
        return getSessionCookie()?.contains("connect.sid") == true || (getSessionCookie()?.length ?: 0) > 20
    }

    @JvmStatic
    fun post(path: String, jsonBody: JSONObject): ApiResult {
        // No request is sent without a cookie; the caller gets a hand-built error JSON with status
        // 401.
        val cookie = getSessionCookie()
            ?: return ApiResult("{\"status\":\"error\",\"msg\":\"Not signed in\"}", 401)

        var connection: HttpURLConnection? = null
        return try {
            connection = openConnection(path)
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.setRequestProperty("Cookie", cookie)

            // use closes the output stream after the body is written; readResponse then reads the
            // status.
            connection.outputStream.use { it.write(jsonBody.toString().toByteArray(Charsets.UTF_8)) }
            readResponse(connection)
        } catch (e: Throwable) {
            // Code 0 marks a transport failure as distinct from any HTTP status, and the exception
            // message goes into msg.
            ApiResult(JSONObject().put("status", "error").put("msg", e.message ?: "network error").toString(), 0)
        } finally {
            connection?.disconnect()
        }
    }

    @JvmStatic
    fun get(path: String): ApiResult {
        var connection: HttpURLConnection? = null
        return try {
            connection = openConnection(path)
            readResponse(connection)
        } catch (e: Throwable) {
            // Unlike post, a failed get returns an empty body instead of error JSON.
            ApiResult("", 0)
        } finally {
            connection?.disconnect()
        }
    }

    @JvmStatic
    fun openConnection(path: String): HttpURLConnection =
        (URL("https://portal.example$path").openConnection() as HttpURLConnection).apply {
            connectTimeout = 12000
            readTimeout = 12000
            // Redirects are not followed, so a 3xx status reaches readResponse unchanged.
            instanceFollowRedirects = false
            setRequestProperty("Accept", "application/json")
            setRequestProperty("X-Requested-With", "PortalAndroid")
            setRequestProperty("User-Agent", "PortalApp/1.26.0 Android")
        }

    @JvmStatic
    fun readResponse(connection: HttpURLConnection): ApiResult {
        val code = connection.responseCode
        // Statuses outside 200..299 are read from errorStream, which may be null; the body is then
        // an empty string.
        val stream = if (code in 200..299) connection.inputStream else connection.errorStream
        val body = stream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() } ?: ""
        return ApiResult(body, code)
    }
}
