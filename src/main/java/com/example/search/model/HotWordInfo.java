/*
 * Immutable pair of a word and its URL, both set once in the constructor and not checked for null.
 */
package com.example.search.model;

/** A hot word and its search URL, kept without scheme ("//host/path?q=word"). */
public class HotWordInfo {
    private final String word;
    private final String url;

    public HotWordInfo(String word, String url) {
        this.word = word;
        this.url = url;
    }

    public String getWord() {
        return word;
    }

    public String getUrl() {
        return url;
    }
}
