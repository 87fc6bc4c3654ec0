package com.file.explorer.widget.search.suggestions.model;

/**
 * An entry of FloatingSearchView's suggestion list: the text it shows and searches for.
 */
public interface SearchSuggestion {

    String getBody();
}
