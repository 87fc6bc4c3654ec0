/*
 * Shows a floating search box whose suggestions come from stored past queries, and a list of
 * documents matching the submitted query. Typing or focusing reloads suggestions from a
 * SearchStore. Submitting a query or tapping a suggestion hides the suggestions, shows progress
 * and starts an asynchronous document search. Only the most recent search may update the list,
 * which is enforced by comparing a per-search token with the searchToken field.
 */
package com.file.explorer.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.arch.support.rxjava.RxLifecycle;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.generator.SingleType;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.file.explorer.R;
import com.file.explorer.file.FileTargetInjector;
import com.file.explorer.foundation.base.BasicRxFragment;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.foundation.rx.Callback2;
import com.file.explorer.foundation.utils.SystemFunctions;
import com.file.explorer.provider.FileExplorerProvider;
import com.file.explorer.widget.search.FloatingSearchView;
import com.file.explorer.widget.search.suggestions.model.SearchSuggestion;

import shared.core.base.support.launch.FileOpener;

import io.reactivex.Single;
import io.reactivex.annotations.NonNull;

import java.util.List;

public final class SearchFragment extends BasicRxFragment {
  public RecyclerAdapter<DocumentField> adapter;
  /**
   * Identity of the latest search started by startSearch; results of any earlier search compare
   * unequal and are dropped.
   */
  public Object searchToken;

  @Override
  public View createContentView(@androidx.annotation.NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_search, container, false);
  }

  @Override public void onViewCreated(@androidx.annotation.NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    final FloatingSearchView searchView = view.findViewById(R.id.floating_search_view);

    final SearchStore store = new SearchStore();
    // Each edit replaces the suggestion list: an empty query shows the newest history, and any
    // other text filters it.
    searchView.setOnQueryChangeListener((oldQuery, newQuery) -> {
      List<HistorySuggestion> history = loadSuggestions(store, newQuery);
      searchView.swapSuggestions(history);
    });
    searchView.setOnFocusChangeListener(new FloatingSearchView.OnFocusChangeListener() {
      @Override
      public void onFocus() {
        String query = searchView.getQuery();
        List<HistorySuggestion> history = loadSuggestions(store, query);
        searchView.swapSuggestions(history);
      }

      @Override
      public void onFocusCleared() {
      }
    });
    searchView.setOnSearchListener(new FloatingSearchView.OnSearchListener() {
      @Override
      public void onSearchAction(String currentQuery) {
        // Empty or null queries start nothing and are not stored in history.
        if (TextUtils.isEmpty(currentQuery)) {
          return;
        }
        // Stored before searching; storing an existing query again refreshes its timestamp, so it
        // moves to the top of the history.
        store.addHistory(currentQuery);
        searchView.clearSuggestions();
        searchView.clearSearchFocus();
        searchView.showProgress();
        startSearch(searchView, currentQuery);
      }

      @Override
      public void onSuggestionClicked(SearchSuggestion suggestion) {
        searchView.clearSuggestions();
        searchView.clearSearchFocus();
        searchView.showProgress();
        startSearch(searchView, suggestion.getBody());
      }
    });
    searchView.setOnBindSuggestionCallback((card, icon, text, item, position) -> {
      icon.setImageResource(R.mipmap.ic_search_history);
    });

    RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
    LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setHasFixedSize(true);
    // The click lambda's own adapter parameter shadows the field, so this.adapter is used to fetch
    // the tapped DocumentField for FileOpener.
    recyclerView.setAdapter(adapter = SingleType.<DocumentField>type()
        .layout(R.layout.explorer_item_file_search_list)
        .injector(new FileTargetInjector())
        .adapt()
        .setItemClickListener((adapter, holder, position) -> FileOpener.open(activity, this.adapter.getItem(position)))
    );
  }

  /**
   * Chooses between all recent history and a substring match on the query; the store caps both at
   * 20 entries.
   */
  private List<HistorySuggestion> loadSuggestions(SearchStore store, String newQuery) {
    if (TextUtils.isEmpty(newQuery)) {
      return store.getAllHistory();
    }
    return store.queryHistory(newQuery);
  }

  private void startSearch(final FloatingSearchView searchView, final String query) {
    // A fresh object is kept both locally and in the field. A later call replaces the field, so
    // this call's callbacks see token != searchToken and leave the UI alone, including the
    // progress indicator the newer search still shows.
    final Object token = searchToken = new Object();
    // Old results are removed at once so they are not shown while the new search runs.
    adapter.clear();

    // Calls searchDocuments with "primary" and the query inside the Single, bound to the fragment
    // lifecycle and to the schedulers from applySchedulerSingle.
    Single.<List<DocumentField>>create(emitter -> emitter.onSuccess(FileExplorerProvider.searchDocuments("primary", query)))
      .compose(getRxLifecycle().withSingle())
      .compose(RxLifecycle.<List<DocumentField>>applySchedulerSingle())
      .subscribe(new Callback2<List<DocumentField>>() {
        @Override public void onSuccess(@NonNull List<DocumentField> response) {
          if (token != searchToken) {
            return;
          }
          searchView.hideProgress();
          adapter.submitData(response);
        }

        @Override public void onError(@NonNull Throwable error) {
          if (token != searchToken) {
            return;
          }
          searchView.hideProgress();
          SystemFunctions.showMessage(error.getMessage());
        }
      });
  }
}
