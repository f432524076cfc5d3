/* Stand-in for ML Kit translate, untranslating (see Translation.java). */
package com.google.mlkit.nl.translate;

import com.google.mlkit.common.model.RemoteModel;
import com.google.mlkit.common.sdkinternal.ModelType;

/** The translation model of one language, for ML Kit common's RemoteModelManager. */
public class TranslateRemoteModel extends RemoteModel {
    private final String language;

    private TranslateRemoteModel(String language) {
        super(language, null, ModelType.TRANSLATE);
        this.language = language;
    }

    public String getLanguage() { return language; }

    public static class Builder {
        private final String language;

        public Builder(String language) { this.language = language; }

        public TranslateRemoteModel build() { return new TranslateRemoteModel(language); }
    }
}
