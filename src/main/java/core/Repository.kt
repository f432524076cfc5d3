package core

import app.dorvezo.android.network.API

/** Base of every repository: the request headers of each server call. */
open class Repository {

    /** JSON headers of the app, with the user's token as Authorization when there is one. */
    fun createHeaders(token: String? = null, contentType: String = "application/json"): HashMap<String, String> {
        val headers = HashMap<String, String>()
        headers["Content-Type"] = contentType
        headers["Accept"] = "application/json"
        headers["X-App-Device-Type"] = "Android"
        headers["X-App-Code-Version"] = API.APP_CODE_VERSION
        if (!token.isNullOrEmpty()) headers["Authorization"] = "Bearer $token"
        return headers
    }

    fun buildHeaders(token: String? = null) = createHeaders(token)

    fun queryParams(token: String? = null) = createHeaders(token)

    companion object {
        /** createHeaders with defaulted arguments: mask bit 1 drops the token, bit 2 the content type. */
        fun v(holder: Repository, value: String?, mask: Int): HashMap<String, String> =
            if ((mask and 1) != 0) holder.createHeaders() else holder.createHeaders(value)
    }
}
