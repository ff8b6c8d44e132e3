/*
 * Stores submitted search queries for the SearchView's recent suggestions; MainActivity passes
 * this same AUTHORITY and MODE to SearchRecentSuggestions.
 */
package com.tech.mvrog.buscarcanaisiptv;

import android.content.SearchRecentSuggestionsProvider;

public class MySuggestionProvider extends SearchRecentSuggestionsProvider {
    public final static String AUTHORITY = "com.tech.mvrog.buscarcanaisiptv.MySuggestionProvider";
    public final static int MODE = DATABASE_MODE_QUERIES | DATABASE_MODE_2LINES;

    public MySuggestionProvider() {
        setupSuggestions(AUTHORITY, MODE);
    }
}
