package checkout

/** Hands a translation on to [callback]; kind 1 (the only one) is a cart line's product name. */
class LanguageCallback(private val callback: LanguageDownloadCallback, private val kind: Int) : (String) -> Unit {
    /**
     * Passes the translated text on unchanged, whatever the kind.
     */
    override fun invoke(text: String) = callback.onTranslated(text)
}
