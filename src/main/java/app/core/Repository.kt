package app.core

/** Home of the compiled coroutines' result check (not a data repository). */
object Repository {
    /** Rethrows the failure a coroutine was resumed with. */
    fun throwOnFailure(result: Result<Any?>) {
        result.exceptionOrNull()?.let { throw it }
    }
}
