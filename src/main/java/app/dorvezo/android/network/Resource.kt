package app.dorvezo.android.network

import retrofit2.HttpException
import java.io.IOException

/** A server call's result as observers read it. */
sealed class Resource<out T> {
    data class Success<out T>(@JvmField val value: T) : Resource<T>() {
        fun getValue(): T = value
    }

    data class Failure<out T>(val isNetworkError: Boolean, val errorCode: Int?, val errorBody: String?) : Resource<T>()
}

/** Runs a server call: its answer as Success, an HTTP error or a failed connection as Failure. */
suspend fun <T> safeApiCall(call: suspend () -> T): Resource<T> = try {
    Resource.Success(call())
} catch (e: HttpException) {
    // The server answered with a non-2xx code. Its error body can be read only once.
    Resource.Failure(false, e.code(), e.response()?.errorBody()?.string())
} catch (e: IOException) {
    // No response at all. Any other exception is not caught here and reaches the caller.
    Resource.Failure(true, null, null)
}
