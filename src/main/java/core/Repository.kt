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
        // A null or empty token sends no Authorization header at all.
        if (!token.isNullOrEmpty()) headers["Authorization"] = "Bearer $token"
        return headers
    }
}
