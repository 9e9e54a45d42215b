// Stand-in for ML Kit translation (TranslateRemoteModel), which is not served here.
package com.google.mlkit.nl.translate;

/**
 * A translation model, named by its language code (for example "fr").
 */
public class TranslateRemoteModel {
    private final String language;

    private TranslateRemoteModel(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }

    /** Builds the model of one language. */
    public static class Builder {
        private final String language;

        public Builder(String language) {
            this.language = language;
        }

        public TranslateRemoteModel build() {
            return new TranslateRemoteModel(language);
        }
    }
}
