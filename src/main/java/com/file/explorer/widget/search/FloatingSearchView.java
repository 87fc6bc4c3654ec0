package com.file.explorer.widget.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.file.explorer.R;
import com.file.explorer.widget.search.suggestions.model.SearchSuggestion;

import java.util.ArrayList;
import java.util.List;

/**
 * A search bar with a list of suggestions under it: typing reports the query, the keyboard's
 * search key submits it, a tap on a suggestion picks it.
 */
public class FloatingSearchView extends LinearLayout {

    public interface OnQueryChangeListener {
        void onSearchTextChanged(String oldQuery, String newQuery);
    }

    public interface OnFocusChangeListener {
        void onFocus();

        void onFocusCleared();
    }

    public interface OnSearchListener {
        void onSuggestionClicked(SearchSuggestion searchSuggestion);

        void onSearchAction(String currentQuery);
    }

    public interface OnBindSuggestionCallback {
        void onBindSuggestion(View suggestionView, ImageView leftIcon, TextView textView,
                              SearchSuggestion item, int itemPosition);
    }

    private final EditText queryView;
    private final ProgressBar progressView;
    private final LinearLayout suggestionsView;
    private final List<SearchSuggestion> suggestions = new ArrayList<>();

    private OnQueryChangeListener queryChangeListener;
    private OnFocusChangeListener focusChangeListener;
    private OnSearchListener searchListener;
    private OnBindSuggestionCallback bindSuggestionCallback;
    private String oldQuery = "";

    public FloatingSearchView(@NonNull Context context) {
        this(context, null);
    }

    public FloatingSearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.explorer_floating_search_view, this);
        queryView = findViewById(R.id.search_bar_text);
        progressView = findViewById(R.id.search_bar_progress);
        suggestionsView = findViewById(R.id.search_suggestions);

        queryView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String newQuery = s.toString();
                if (queryChangeListener != null && !newQuery.equals(oldQuery)) {
                    queryChangeListener.onSearchTextChanged(oldQuery, newQuery);
                }
                oldQuery = newQuery;
            }
        });
        queryView.setOnFocusChangeListener((v, hasFocus) -> {
            if (focusChangeListener == null) {
                return;
            }
            if (hasFocus) {
                focusChangeListener.onFocus();
            } else {
                focusChangeListener.onFocusCleared();
            }
        });
        queryView.setOnEditorActionListener((v, actionId, event) -> {
            boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN;
            if (actionId == EditorInfo.IME_ACTION_SEARCH || enter) {
                if (searchListener != null) {
                    searchListener.onSearchAction(getQuery());
                }
                return true;
            }
            return false;
        });
    }

    public void setOnQueryChangeListener(OnQueryChangeListener listener) {
        this.queryChangeListener = listener;
    }

    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        this.focusChangeListener = listener;
    }

    public void setOnSearchListener(OnSearchListener listener) {
        this.searchListener = listener;
    }

    public void setOnBindSuggestionCallback(OnBindSuggestionCallback callback) {
        this.bindSuggestionCallback = callback;
    }

    public String getQuery() {
        return queryView.getText().toString();
    }

    /**
     * Shows these suggestions in place of the ones shown.
     */
    public void swapSuggestions(List<? extends SearchSuggestion> newSuggestions) {
        suggestions.clear();
        suggestions.addAll(newSuggestions);
        suggestionsView.removeAllViews();
        for (int i = 0; i < suggestions.size(); i++) {
            SearchSuggestion suggestion = suggestions.get(i);
            View row = inflate(getContext(), R.layout.explorer_search_suggestion_item, null);
            ImageView icon = row.findViewById(R.id.left_icon);
            TextView text = row.findViewById(R.id.body);
            text.setText(suggestion.getBody());
            if (bindSuggestionCallback != null) {
                bindSuggestionCallback.onBindSuggestion(row, icon, text, suggestion, i);
            }
            row.setOnClickListener(v -> {
                if (searchListener != null) {
                    searchListener.onSuggestionClicked(suggestion);
                }
            });
            suggestionsView.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        suggestionsView.setVisibility(suggestions.isEmpty() ? GONE : VISIBLE);
    }

    public void clearSuggestions() {
        swapSuggestions(new ArrayList<>());
    }

    /**
     * Takes the focus off the search bar and hides the keyboard.
     */
    public void clearSearchFocus() {
        queryView.clearFocus();
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(queryView.getWindowToken(), 0);
        }
    }

    public void showProgress() {
        progressView.setVisibility(VISIBLE);
    }

    public void hideProgress() {
        progressView.setVisibility(GONE);
    }
}
