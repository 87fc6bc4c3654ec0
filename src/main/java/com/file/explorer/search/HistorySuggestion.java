package com.file.explorer.search;

import com.file.explorer.widget.search.suggestions.model.SearchSuggestion;

/**
 * A query from the search history, offered as a suggestion.
 */
public final class HistorySuggestion implements SearchSuggestion {
    public final String query;

    public HistorySuggestion(String query) {
        this.query = query;
    }

    @Override
    public String getBody() {
        return query;
    }
}
