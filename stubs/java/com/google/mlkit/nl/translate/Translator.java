/* Stand-in for ML Kit translate, untranslating (see Translation.java). */
package com.google.mlkit.nl.translate;

import com.google.android.gms.tasks.Task;
import java.io.Closeable;

public interface Translator extends Closeable {
    /**
     * There is no DownloadConditions overload, unlike ML Kit.
     */
    Task<Void> downloadModelIfNeeded();

    Task<String> translate(String text);

    @Override void close();
}
