package checkout

/** Receives a text once it is translated. */
fun interface LanguageDownloadCallback {
    /**
     * A fun interface, so Kotlin callers can pass a lambda.
     */
    fun onTranslated(text: String)
}
