package com.obvomex.baselibrary.utils

import com.google.mlkit.nl.translate.Translation
import com.google.mlkit.nl.translate.TranslatorOptions

/**
 * Translates texts into the selected language on the device (ML Kit translate) and keeps each
 * result in a table. With no language selected, or the source one, the callback gets the text as is.
 */
object AMSLanguageUtils {
    /** Target language code (e.g. "fr"); null means no translation. */
    var selectedLanguage: String? = null
    var sourceLanguage = "en"
    /**
     * Keyed by target language and text; every read and write locks the table itself.
     */
    private val table = HashMap<String, String>()

    /** A fixed text of the app's own. */
    fun downloadLanguageStaticModel(text: String, callback: (String) -> Any?) = translate(text, selectedLanguage, callback)

    /** A text from the server (product names, labels…). */
    fun downloadLanguageModel(text: String, callback: (String) -> Any?) = translate(text, selectedLanguage, callback)

    /**
     * Translates into [targetLanguage], not the selected one; a null text comes back untranslated
     * as blank.
     */
    fun downloadLanguageModelWithSourceString(text: String?, targetLanguage: String, callback: (String) -> Any?) =
        translate(text ?: "", targetLanguage, callback)

    /**
     * Cached results are otherwise kept for the life of the process.
     */
    fun clearLanguageTable() = synchronized(table) { table.clear() }

    private fun translate(text: String, target: String?, callback: (String) -> Any?) {
        // These cases never reach ML Kit, and the callback runs before translate returns.
        if (target.isNullOrEmpty() || target == sourceLanguage || text.isBlank()) {
            callback(text)
            return
        }
        // The NUL separator keeps "fr"+"x" and "f"+"rx" from sharing a key.
        val key = "$target\u0000$text"
        // A cached result also answers before translate returns.
        synchronized(table) { table[key] }?.let {
            callback(it)
            return
        }
        // A new client on each cache miss; it is closed once the task completes, whether it
        // succeeded or failed.
        val translator = Translation.getClient(
            TranslatorOptions.Builder().setSourceLanguage(sourceLanguage).setTargetLanguage(target).build()
        )
        // The model is downloaded first; a failed download or translation hands back the original
        // text, which is not cached.
        translator.downloadModelIfNeeded()
            .onSuccessTask { translator.translate(text) }
            .addOnSuccessListener { result ->
                synchronized(table) { table[key] = result }
                callback(result)
            }
            .addOnFailureListener { callback(text) }
            .addOnCompleteListener { translator.close() }
    }
}
