/*
 * Stand-in for ML Kit translate (com.google.mlkit:translate), which the package registry does not
 * serve. It has only the members this app calls and translates nothing: a translator returns each
 * text unchanged, and a language model counts as downloaded once asked for (there is none to fetch).
 */
package com.google.mlkit.nl.translate;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Gives translators (stand-in: each returns the text untranslated). */
public final class Translation {
    private Translation() {}

    public static Translator getClient(TranslatorOptions options) {
        return new Translator() {
            // Succeeds at once; ML Kit must first fetch the model.
            @Override public Task<Void> downloadModelIfNeeded() {
                TranslateRegistrar.DOWNLOADED.add(options.getTargetLanguage());
                return Tasks.forResult(null);
            }

            @Override public Task<String> translate(String text) { return Tasks.forResult(text); }

            @Override public void close() {}
        };
    }
}
