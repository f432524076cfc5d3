/* Stand-in for ML Kit translate, untranslating (see Translation.java). */
package com.google.mlkit.nl.translate;

public final class TranslatorOptions {
    private final String sourceLanguage;
    private final String targetLanguage;

    private TranslatorOptions(String sourceLanguage, String targetLanguage) {
        this.sourceLanguage = sourceLanguage;
        this.targetLanguage = targetLanguage;
    }

    public String getSourceLanguage() { return sourceLanguage; }
    public String getTargetLanguage() { return targetLanguage; }

    public static final class Builder {
        private String source = "en";
        private String target = "en";

        public Builder setSourceLanguage(String language) { source = language; return this; }
        public Builder setTargetLanguage(String language) { target = language; return this; }
        public TranslatorOptions build() { return new TranslatorOptions(source, target); }
    }
}
